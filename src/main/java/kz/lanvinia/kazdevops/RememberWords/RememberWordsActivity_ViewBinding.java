/*
 * Binds twelve views of RememberWordsActivity's layout to that activity's fields, and clears them
 * again in unbind. Each lookup goes by resource id and casts to the field's declared type. The
 * binder keeps the activity as its target, so unbind can null the same fields it set.
 */
package kz.lanvinia.kazdevops.RememberWords;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.lanvinia.kazdevops.R;

public class RememberWordsActivity_ViewBinding implements Unbinder {
  private RememberWordsActivity target;

  @UiThread
  public RememberWordsActivity_ViewBinding(RememberWordsActivity target) {
    // With no root view given, the search covers the whole window, through the decor view of the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RememberWordsActivity_ViewBinding(RememberWordsActivity target, View source) {
    this.target = target;

    target.remember_words_change_game_state = Utils.findRequiredViewAsType(source, R.id.remember_words_change_game_state, "field 'remember_words_change_game_state'", Button.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done_image_view, "field 'done'", ImageView.class);
    target.remember_words_finished_tv = Utils.findRequiredViewAsType(source, R.id.remember_words_finished_tv, "field 'remember_words_finished_tv'", TextView.class);
    target.remember_words_finished_time = Utils.findRequiredViewAsType(source, R.id.remember_words_finished_time, "field 'remember_words_finished_time'", TextView.class);
    target.tv_remember_words = Utils.findRequiredViewAsType(source, R.id.tv_remember_words, "field 'tv_remember_words'", TextView.class);
    target.remember_words_description = Utils.findRequiredViewAsType(source, R.id.remember_words_description, "field 'remember_words_description'", TextView.class);
    target.remember_words_main_layout = Utils.findRequiredViewAsType(source, R.id.remember_words_main_layout, "field 'remember_words_main_layout'", ConstraintLayout.class);
    target.remember_words_game_tool_layout = Utils.findRequiredViewAsType(source, R.id.remember_words_game_tool_layout, "field 'remember_words_game_tool_layout'", ConstraintLayout.class);
    target.words_table_layout = Utils.findRequiredViewAsType(source, R.id.words_table_layout, "field 'words_table_layout'", TableLayout.class);
    target.remember_words_edit_texts_layout = Utils.findRequiredViewAsType(source, R.id.remember_words_edit_texts_layout, "field 'remember_words_edit_texts_layout'", ConstraintLayout.class);
    target.remember_words_main_description = Utils.findRequiredViewAsType(source, R.id.remember_words_main_description, "field 'remember_words_main_description'", TextView.class);
    target.remember_words_info_button = Utils.findRequiredViewAsType(source, R.id.remember_words_info_button, "field 'remember_words_info_button'", ImageButton.class);
  }

  /**
   * The target is read and set to null before the fields are cleared, so a second call finds null
   * and throws instead of clearing twice. Nulling each field releases the activity's references to
   * the views once the binding is no longer wanted.
   */
  @Override
  @CallSuper
  public void unbind() {
    RememberWordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remember_words_change_game_state = null;
    target.done = null;
    target.remember_words_finished_tv = null;
    target.remember_words_finished_time = null;
    target.tv_remember_words = null;
    target.remember_words_description = null;
    target.remember_words_main_layout = null;
    target.remember_words_game_tool_layout = null;
    target.words_table_layout = null;
    target.remember_words_edit_texts_layout = null;
    target.remember_words_main_description = null;
    target.remember_words_info_button = null;
  }
}
