package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.customview.CustomDialog;
import com.android.motherlovestreet.model.CartGoods;

/**
 * Listen to the sub item to be deleted.
 */
class CartItemDeleteListener implements CartGroupAdapter.OnSubItemClickListener {
  /**
   * Default constructor that keeps a reference of the containing cart activity.
   */
  CartItemDeleteListener(CartActivity6 activity) {
    this.activity = activity;
  }

  final CartActivity6 activity;

  /**
   * Sub item delete.
   */
  @Override
  public void onSubItemClick(final CartGoods item) {
    // Construct a message dialog with a cancel entry.
    CustomDialog.Builder builder = new CustomDialog.Builder(activity);
    // The negative button only closes the dialog and leaves the cart untouched.
    builder.setNegativeButton(new DialogDismissListener(this));

    // Make up the word to use on this dialog, including prefix, a number ("1"),
    // and suffix.
    StringBuilder sb = new StringBuilder();
    // The count is fixed at "1" because this dialog always deletes exactly one item.
    sb.append(activity.getString(R.string.delete_start))
        .append("1")
        .append(activity.getString(R.string.delete_end));
    builder.setMessage(sb.toString());

    // Listener that will perform the deletion.
    builder.setPositiveButton(new DeleteConfirmClickListener(this, item));

    // Nothing is deleted when the dialog opens; deletion runs only from the positive button.
    builder.create().show();
  }
}
