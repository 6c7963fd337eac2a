/*
 * Click listener whose onClick ignores every click.
 */
package e.d.a.a.nativead;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
