/*
 * Holds a View in a final field, and its Supplier get method always returns null.
 */
package unnamed;

import android.view.View;

public class ViewWrapper implements Supplier {
  public final View view;

  public ViewWrapper(View view) {
    this.view = view;
  }

  @Override
  public final Object get() {
    return null;
  }
}
