/*
 * Shows a full-width dialog at the bottom of the screen with an on-screen plate keyboard, and
 * builds the plate string one key at a time. Callers construct it, call builder() to inflate the
 * view, create the dialog and wire the key handler, and then call show(). Each key press edits
 * finalCarno, switches between the province and letter layouts when needed, caps the length, and
 * passes the current string to OnCarnoInputListener.
 */
package com.garrovio.MFPParkingYY.widget;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garrovio.MFPParkingYY.R;

public class CarnoInputDialog {

    private Context context;
    private OnCarnoInputListener onCarnoInputListener;
    /**
     * Text built so far. The three-argument constructor seeds it, so editing continues from an
     * existing plate.
     */
    private String finalCarno = "";
    private Dialog dialog;
    private KeyboardView keyboardview;
    /**
     * Upper bound on the length of finalCarno, applied after every key.
     */
    private final int maxLength = 9;


    //车牌号输入回调
    public interface OnCarnoInputListener {
        void back(String carno);   //返回一个车牌号
    }

    public CarnoInputDialog(Context context, OnCarnoInputListener onCarnoInputListenerParam) {
        this.context = context;
        onCarnoInputListener = onCarnoInputListenerParam;
    }

    public CarnoInputDialog(Context context, OnCarnoInputListener onCarnoInputListenerParam, String Carno) {
        this.context = context;
        onCarnoInputListener = onCarnoInputListenerParam;
        finalCarno = Carno;
    }

    /**
     * Returns this, so builder().show() can be chained.
     */
    public CarnoInputDialog builder() {

        //加载键盘布局到View
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_carno_input, null);

        //初始化键盘，默认先使用省份键盘
        keyboardview = (KeyboardView) view.findViewById(R.id.mykeyboardview);
        keyboardview.setKeyboard(new Keyboard(context, R.layout.keycontent_province));
        keyboardview.setEnabled(true);
        keyboardview.setPreviewEnabled(true);  //设置放大预览
        keyboardview.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int i, int[] ints) {
                // -3 and -5 are the KEYCODE_CANCEL and KEYCODE_DELETE values of Keyboard. Cancel
                // closes the dialog but does not return early, so the length cap and the callback
                // below still run with the unchanged text.
                if (i == -3) {
                    dialog.dismiss();
                } else if (i == -5) {
                    //退格，删除最后一位
                    if (finalCarno.length() > 0) {
                        // Empty text is left as it is, so delete on empty text still reports an
                        // empty string.
                        finalCarno = finalCarno.substring(0, finalCarno.length() - 1);
                    }
                } else if (i == 5201314) {
                    //追加WJ前缀
                    finalCarno += "WJ";
                } else if (i == 100000) {
                    //跳转字母键盘
                    keyboardview.setKeyboard(new Keyboard(context, R.layout.keycontent_abcs));
                } else if (i == 10086) {
                    //跳转省份键盘
                    keyboardview.setKeyboard(new Keyboard(context, R.layout.keycontent_province));
                } else {
                    // Any other code is taken as a character code; for example, 65 appends "A".
                    finalCarno += Character.toString((char) i);

                    // Codes above 10000 that are not handled above are appended and then switch to
                    // the letter keyboard, so a province key is followed by letters.
                    if (i > 10000) {
                        //输入省份后，跳转字母键盘
                        keyboardview.setKeyboard(new Keyboard(context, R.layout.keycontent_abcs));
                    }
                }

                // The cap also trims appends of more than one character: with 8 characters, "WJ"
                // makes 10, and the last character is dropped to leave 9.
                if(finalCarno.length() > maxLength){
                    finalCarno = finalCarno.substring(0,maxLength);
                }

                // Reports after every key, including cancel and delete.
                onCarnoInputListener.back(finalCarno);
            }

            @Override
            public void onPress(int i) {

            }

            @Override
            public void onRelease(int i) {

            }

            @Override
            public void onText(CharSequence charSequence) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }

        });

        //自定义一个Dialog样式
        dialog = new Dialog(context, R.style.CarnoInputDialogStyle);
        dialog.setContentView(view);

        //调整Dialog的全屏展示和底部位置
        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog at the bottom-left; with the width set below to the display width, it
        // spans the screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Takes the width of the default display, so the keyboard fills the screen width.
        p.width = d.getWidth(); //指定宽度
        dialogWindow.setAttributes(p);

        return this;
    }

    public void show() {
        // dialog is created only in builder(), so calling show() before builder() does nothing.
        if (null != dialog) {
            dialog.show();
        }
    }
}
