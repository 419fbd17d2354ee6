/*
 * Finds every annotated view of CompleteInformationActivity under the root view and assigns it to
 * the activity's field, failing at once on a missing or wrongly typed id. The four clickable views
 * (skip, confirm, head image and back) each get a listener that passes the clicked view to
 * onViewClicked, which then switches on its id. unbind clears all fields and listeners and may be
 * called only once.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

public class CompleteInformationActivity_ViewBinding implements Unbinder {
  private CompleteInformationActivity target;

  /**
   * These four fields hold the clickable views so unbind can still reach them after the activity's
   * own fields are nulled.
   */
  private View viewDoneTv;

  private View viewConfirmTv;

  private View viewHeadIv;

  private View viewBackIv;

  public CompleteInformationActivity_ViewBinding(final CompleteInformationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView and fails with the quoted description if not.
    view = Utils.findRequiredView(source, R.id.done_tv, "field 'mDoneTv' and method 'onViewClicked'");
    target.mDoneTv = Utils.castView(view, R.id.done_tv, "field 'mDoneTv'", TextView.class);
    viewDoneTv = view;
    // The debouncing listener drops taps that arrive in quick succession, so one double tap cannot
    // submit twice or save and navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, because the single onViewClicked method tells the
        // four views apart by id.
        target.onViewClicked(p0);
      }
    });
    target.mFirstNameEt = Utils.findRequiredViewAsType(source, R.id.first_name_et, "field 'mFirstNameEt'", ClearEditText.class);
    target.mLastNameEt = Utils.findRequiredViewAsType(source, R.id.last_name_et, "field 'mLastNameEt'", ClearEditText.class);
    target.mNickNameEt = Utils.findRequiredViewAsType(source, R.id.nick_name_et, "field 'mNickNameEt'", ClearEditText.class);
    target.mMaleRb = Utils.findRequiredViewAsType(source, R.id.male_rb, "field 'mMaleRb'", RadioButton.class);
    target.mFemaleRb = Utils.findRequiredViewAsType(source, R.id.female_rb, "field 'mFemaleRb'", RadioButton.class);
    // Only the group gets a click-free binding; gender is read later through
    // getCheckedRadioButtonId, not through the two buttons.
    target.mGenderRg = Utils.findRequiredViewAsType(source, R.id.gender_rg, "field 'mGenderRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConfirmTv' and method 'onViewClicked'");
    target.mConfirmTv = Utils.castView(view, R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
    viewConfirmTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_iv, "field 'mHeadIv' and method 'onViewClicked'");
    target.mHeadIv = Utils.castView(view, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    viewHeadIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back icon is bound and wired even though the activity hides it, so making it visible
    // again makes its finish case reachable.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    viewBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompleteInformationActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity outlives its layout.
    target.mTitleTextTv = null;
    target.mDoneTv = null;
    target.mFirstNameEt = null;
    target.mLastNameEt = null;
    target.mNickNameEt = null;
    target.mMaleRb = null;
    target.mFemaleRb = null;
    target.mGenderRg = null;
    target.mConfirmTv = null;
    target.mHeadIv = null;
    target.mBackIv = null;

    // Listeners are removed through the kept views, because the matching activity fields were
    // already nulled above.
    viewDoneTv.setOnClickListener(null);
    viewDoneTv = null;
    viewConfirmTv.setOnClickListener(null);
    viewConfirmTv = null;
    viewHeadIv.setOnClickListener(null);
    viewHeadIv = null;
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
  }
}
