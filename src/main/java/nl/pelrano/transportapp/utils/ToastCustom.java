package nl.pelrano.transportapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import nl.pelrano.transportapp.R;

/**
 * Toast-like dialog at the bottom of the screen; constructing it shows it at once.
 */
public class ToastCustom extends Dialog {
    private final Handler handler = new Handler();

    public ToastCustom(final Context context, String text) {
        super(context);

        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast_custom, null);
        TextView toastText = (TextView)layout.findViewById(R.id.toastText);
        toastText.setText(text);

        setContentView(layout);
        show();

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        // The handler needs a Looper on the constructing thread; the dialog closes itself after
        // 2500 ms, unless its window went before (see onDetachedFromWindow).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Close automatically, like a toast
                dismiss();
            }
        }, 2500);
    }

    /**
     * The window is gone, closed by a dismiss or with its activity: the pending dismiss is dropped,
     * so it holds neither the dialog nor the activity and closes no window that is no longer there.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
