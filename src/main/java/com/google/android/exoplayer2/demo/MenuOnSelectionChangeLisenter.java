package com.google.android.exoplayer2.demo;

/**
 * Callback for a menu whose selected entry changes; index is the new position.
 */
public interface MenuOnSelectionChangeLisenter {
  /**
   * Invoked when the selection changes.
   *
   * @param index The new selection index.
   */
  public void onSelectionChange(int index);
  
}
