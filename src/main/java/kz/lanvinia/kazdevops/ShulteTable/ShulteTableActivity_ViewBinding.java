/*
 * Binds twelve views of ShulteTableActivity's layout to that activity's fields and nulls them in
 * unbind. Each field is found by id and cast to its declared type. The target activity is held
 * only until unbind runs.
 */
package kz.lanvinia.kazdevops.ShulteTable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.lanvinia.kazdevops.R;

public class ShulteTableActivity_ViewBinding implements Unbinder {
  private ShulteTableActivity target;

  @UiThread
  public ShulteTableActivity_ViewBinding(ShulteTableActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShulteTableActivity_ViewBinding(ShulteTableActivity target, View source) {
    // Each findRequiredViewAsType call throws, naming the quoted field, if the id is missing or
    // the view has the wrong type. Every field is therefore set once construction completes.
    this.target = target;

    target.tv_find_number = Utils.findRequiredViewAsType(source, R.id.shulte_table_find_number, "field 'tv_find_number'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.shulte_table_main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.shulte_table_game_tool_layout = Utils.findRequiredViewAsType(source, R.id.shulte_table_game_tool_layout, "field 'shulte_table_game_tool_layout'", ConstraintLayout.class);
    target.finished_time = Utils.findRequiredViewAsType(source, R.id.shulte_table_finished_time, "field 'finished_time'", TextView.class);
    target.finished_tv = Utils.findRequiredViewAsType(source, R.id.shulte_table_finished_tv, "field 'finished_tv'", TextView.class);
    target.tv_shulte_table = Utils.findRequiredViewAsType(source, R.id.shulte_table_tv, "field 'tv_shulte_table'", TextView.class);
    target.tv_description_shulte_table = Utils.findRequiredViewAsType(source, R.id.shulte_table_description, "field 'tv_description_shulte_table'", TextView.class);
    target.shulte_table_change_game_state = Utils.findRequiredViewAsType(source, R.id.shulte_table_change_game_state, "field 'shulte_table_change_game_state'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.shulte_table_main_description = Utils.findRequiredViewAsType(source, R.id.shulte_table_main_description, "field 'shulte_table_main_description'", TextView.class);
    target.shulte_table_info_button = Utils.findRequiredViewAsType(source, R.id.shulte_table_info_button, "field 'shulte_table_info_button'", ImageButton.class);
    target.shulteTableTableLayout = Utils.findRequiredViewAsType(source, R.id.shulte_table_table_layout, "field 'shulteTableTableLayout'", TableLayout.class);
  }

  /**
   * Reads the target and clears it first, so calling unbind twice throws "Bindings already
   * cleared." After the first call, the activity's view fields are all null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShulteTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_find_number = null;
    target.mainLayout = null;
    target.shulte_table_game_tool_layout = null;
    target.finished_time = null;
    target.finished_tv = null;
    target.tv_shulte_table = null;
    target.tv_description_shulte_table = null;
    target.shulte_table_change_game_state = null;
    target.progressBar = null;
    target.shulte_table_main_description = null;
    target.shulte_table_info_button = null;
    target.shulteTableTableLayout = null;
  }
}
