package com.welvavik.mobile.livetv.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.welvavik.mobile.livetvphone.R;

/**
 * Asks for the PIN the box shows on the TV, one digit per field. OK passes the digits typed, in
 * field order, to the listener; Cancel passes null. Both then close the dialog.
 */
public class HuPairingCodeDialog extends HuDialog implements OnClickListener {

    public interface DialogEventListener {
        public void onValue(String value);
    }

    private Context mContext;
    private DialogEventListener mEventListener;
    private EditText[] mCodes;

    public HuPairingCodeDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setEventListener(DialogEventListener listener) {
        mEventListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.m_dialog_pairing_input_pincode);
        // Back does not close the dialog, so the listener always hears from OK or Cancel.
        setCancelable(false);
        initView();
    }

    public void initView() {
        mCodes = new EditText[] {
                (EditText) findViewById(R.id.pincode_code_1),
                (EditText) findViewById(R.id.pincode_code_2),
                (EditText) findViewById(R.id.pincode_code_3),
                (EditText) findViewById(R.id.pincode_code_4) };

        Button btnCancel = (Button) findViewById(R.id.dialog_cancel_btn);
        Button btnOk = (Button) findViewById(R.id.dialog_ok_btn);

        btnOk.setText(mContext.getResources().getString(R.string.str_ok_id));
        btnCancel.setText(mContext.getResources().getString(R.string.str_cancel_id));

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_ok_btn:
            StringBuilder pinCode = new StringBuilder();
            for (EditText code : mCodes) {
                pinCode.append(code.getText().toString());
            }
            mEventListener.onValue(pinCode.toString());
            dismiss();
            break;
        case R.id.dialog_cancel_btn:
            mEventListener.onValue(null);
            dismiss();
            break;
        }
    }
}
