package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

/**
 * The listener that dismisses the dialog.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
  /**
   * Used as the cancel button of the delete dialog. Cancelling never changes the cart.
   */
  DialogDismissListener(CartItemDeleteListener parent) {
    this.parent = parent;
  }

  final CartItemDeleteListener parent;

  /**
   * To implement interface OnClickListener.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
