package com.beldalin.th.common.scanner;

/**
 * This enum lists the possible sources of barcode intents from which this
 * application can receive barcode scan results.
 */
enum IntentSource {
  /**
   * NONE marks a scan not started by any of the listed sources.
   */
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
