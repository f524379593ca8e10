/*
 * Binds the fourteen @BindView fields of RememberNumbersActivity by looking up each id under a
 * root view and checking its type. unbind reverses this by nulling the same fields.
 */
package kz.lanvinia.kazdevops.RememberNumbers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.lanvinia.kazdevops.R;

/**
 * Holds the activity being bound until unbind clears it.
 */
public class RememberNumbersActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private RememberNumbersActivity target;

  @UiThread
  public RememberNumbersActivity_ViewBinding(RememberNumbersActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content view can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RememberNumbersActivity_ViewBinding(RememberNumbersActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to exist with the stated type, or it fails with an error naming the
    // field; the quoted string is that name.
    target.remember_numbers_change_game_state = Utils.findRequiredViewAsType(source, R.id.remember_numbers_change_game_state, "field 'remember_numbers_change_game_state'", Button.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done_image_view, "field 'done'", ImageView.class);
    target.clearLastDigitButton = Utils.findRequiredViewAsType(source, R.id.clearLastDigitButton, "field 'clearLastDigitButton'", ImageButton.class);
    target.empty_button = Utils.findRequiredViewAsType(source, R.id.empty_button, "field 'empty_button'", Button.class);
    target.remember_numbers_main_layout = Utils.findRequiredViewAsType(source, R.id.remember_number_main_layout, "field 'remember_numbers_main_layout'", ConstraintLayout.class);
    target.remember_number_game_tool_layout = Utils.findRequiredViewAsType(source, R.id.remember_number_game_tool_layout, "field 'remember_number_game_tool_layout'", ConstraintLayout.class);
    target.finished_tv = Utils.findRequiredViewAsType(source, R.id.remember_number_finished_tv, "field 'finished_tv'", TextView.class);
    target.finished_time = Utils.findRequiredViewAsType(source, R.id.remember_number_finished_time, "field 'finished_time'", TextView.class);
    target.linear_layout_edittexts = Utils.findRequiredViewAsType(source, R.id.remember_numbers_edit_texts_linear_layout, "field 'linear_layout_edittexts'", LinearLayout.class);
    target.numbers_table_layout = Utils.findRequiredViewAsType(source, R.id.remember_numbers_table_layout, "field 'numbers_table_layout'", TableLayout.class);
    target.remember_numbers_tv = Utils.findRequiredViewAsType(source, R.id.remember_numbers_tv, "field 'remember_numbers_tv'", TextView.class);
    target.remember_numbers_description = Utils.findRequiredViewAsType(source, R.id.remember_numbers_description, "field 'remember_numbers_description'", TextView.class);
    target.remember_number_info_button = Utils.findRequiredViewAsType(source, R.id.remember_number_info_button, "field 'remember_number_info_button'", ImageButton.class);
    target.remember_numbers_main_description = Utils.findRequiredViewAsType(source, R.id.remember_numbers_main_description, "field 'remember_numbers_main_description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RememberNumbersActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the bindings are
    // cleared.
    target.remember_numbers_change_game_state = null;
    target.done = null;
    target.clearLastDigitButton = null;
    target.empty_button = null;
    target.remember_numbers_main_layout = null;
    target.remember_number_game_tool_layout = null;
    target.finished_tv = null;
    target.finished_time = null;
    target.linear_layout_edittexts = null;
    target.numbers_table_layout = null;
    target.remember_numbers_tv = null;
    target.remember_numbers_description = null;
    target.remember_number_info_button = null;
    target.remember_numbers_main_description = null;
  }
}
