/*
 * Prints a view tree depth first, one flat line for each visible TextView or ProgressBar, then the
 * latest dialog if it is still showing.
 */
package start;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** 启动程序用：打印一个窗口与打开的对话框上显示的内容 */
final class Screen {

	static void print(String title, View root) {
		System.out.println("== " + title);
		walk(root, "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== 对话框");
			walk(dialog.getWindow().getDecorView(), "  ");
		}
	}

	private static void walk(View v, String indent) {
		// Returning here also skips every child, so nothing inside a GONE or INVISIBLE group is
		// printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// The hint is added in brackets only when the text is empty, so an empty input still
			// shows its prompt.
			System.out.println(indent + v.getClass().getSimpleName() + ": " + t.getText()
					+ (t.getText().length() == 0 && t.getHint() != null ? "（" + t.getHint() + "）" : ""));
		} else if (v instanceof ProgressBar) {
			ProgressBar p = (ProgressBar) v;
			System.out.println(indent + "ProgressBar: " + p.getProgress() + "/" + p.getMax());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				walk(g.getChildAt(i), indent);
			}
		}
	}
}
