/*
 * A dialog without a title, built in code, that shows a text field above a Done button.
 * setBubbleTextView should be called before showing so that the field holds the bubble's text.
 * Done passes the remembered bubble and the field's current text to the callback, if one is set,
 * and always dismisses the dialog.
 */
package williams.softtech.text.sticker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Edits the text of a bubble. Done hands the bubble and the new text to the callback.
 */
public class Will_STech_BubbleInputDialog extends Dialog {

    private final EditText mEdit;
    /**
     * Stays null until setBubbleTextView is called; until then Done hands the callback a null
     * bubble.
     */
    private Will_STech_BubbleTextView mBubble;
    private CompleteCallBack mCallBack;

    public Will_STech_BubbleInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mEdit = new EditText(context);
        Button done = new Button(context);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    // The text is read when Done is pressed. This dialog never changes the bubble
                    // itself; that is left to the callback.
                    mCallBack.onComplete(mBubble, mEdit.getText().toString());
                }
                dismiss();
            }
        });
        layout.addView(mEdit);
        layout.addView(done);
        setContentView(layout);
    }

    /** Remembers the bubble and puts its text in the field. */
    public void setBubbleTextView(Will_STech_BubbleTextView bubble) {
        mBubble = bubble;
        // The bubble's text is copied into the field at this point, so later edits to the bubble
        // do not appear while the dialog is open.
        mEdit.setText(bubble.getText());
    }

    public void setCompleteCallBack(CompleteCallBack callBack) {
        mCallBack = callBack;
    }

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String str);
    }
}
