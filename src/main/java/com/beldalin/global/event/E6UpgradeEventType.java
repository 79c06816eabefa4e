/*
 * Declares eight constants that name upgrade events; they carry no fields or behaviour here.
 */
package com.beldalin.global.event;

public enum E6UpgradeEventType {
	APP_DO_DEFAULT, // Nothing
	APP_DO_DOWNLOAD_PROGRESS,
	APP_DO_DOWNLOAD_OVER,
	APP_DO_DOWNLOAD_START,

	APP_DO_STOP_SERVICE,
	APP_DO_STOP_ACTIVITY,
	APP_DO_GET_NEW_VERSION,
	APP_DO_FAILURE_GET_VERSION,
}
