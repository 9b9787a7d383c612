/*
 * Integer ids for binding properties, which InnerBrLookup maps back to these names.
 */
package com.dranonia.tonglite;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
