/*
 * Native-ad adapter base that adds nothing to DGAdAdapter's flags.
 */
package com.ixnotia.admediation.adapter;

import com.ixnotia.admediation.DGAdAdapter;

public abstract class DGAdNativeAdapter extends DGAdAdapter {
}
