/*
 * A message dialog with no title and one OK button; pressing OK always dismisses it. When
 * hasAction is set, keyInjectionMode is checked first and passes the message to the key-injection
 * screen. Otherwise closeOnly just finishes the activity. Failing both, the login screen finishes
 * with a result intent that carries the message and the activity's txnId.
 */
package app.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fingpay.microatmsdk.MATMKeyInjectionScreen;
import com.fingpay.microatmsdk.MicroAtmLoginScreen;

import com.rentevex.R;

import util.Validator;

public final class MicroAtmDialog extends Dialog {

	public Activity activity;
	public TextView messageView;
	public Button confirmButton;
	public String message;
	/**
	 * keyInjectionMode takes priority over closeOnly, and both flags are ignored when this is
	 * false.
	 */
	public boolean hasAction;
	public boolean keyInjectionMode;
	public boolean closeOnly;

	public MicroAtmDialog(Activity activity, String message, boolean hasAction,
			boolean keyInjectionMode, boolean closeOnly) {
		super(activity, R.style.dialogTheme);

		this.activity = activity;
		this.message = message;
		this.hasAction = hasAction;
		this.keyInjectionMode = keyInjectionMode;
		this.closeOnly = closeOnly;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.message_dialog);

		messageView = ((TextView) findViewById(R.id.messageText));
		messageView.setText(message);

		confirmButton = ((Button) findViewById(R.id.okButton));
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MicroAtmDialog.this.dismiss();

				// 是否需要跳转
				if (MicroAtmDialog.this.hasAction) {
					// 密钥注入界面
					if (MicroAtmDialog.this.keyInjectionMode) {
						// The activity is cast without a check, so an activity of another type
						// throws ClassCastException. The null check only guards a null activity.
						MATMKeyInjectionScreen activity = (MATMKeyInjectionScreen) MicroAtmDialog.this.activity;
						if (null != activity)
							activity.onDialogClosed(MicroAtmDialog.this.message);
						// 登录界面
					} else if (MicroAtmDialog.this.closeOnly) {
						// 如果登录界面通讯初始化失败，直接退出关闭
						MicroAtmDialog.this.activity.finish();
					} else {
						MicroAtmLoginScreen activity = (MicroAtmLoginScreen) MicroAtmDialog.this.activity;
						if (null != activity) {
							String message = MicroAtmDialog.this.message;

							Validator.getInstance();
							// 设置activity返回值
							Intent intent = new Intent();

							intent.putExtra("TRANS_STATUS", false);
							Validator.getInstance();
							intent.putExtra("MESSAGE", message);
							Validator.getInstance();
							intent.putExtra("TXN_ID", activity.txnId);
							Validator.getInstance();

							// The result code depends only on whether Validator accepts the
							// message: RESULT_OK if it does, RESULT_CANCELED if not. TRANS_STATUS
							// is false in both cases.
							if (Validator.isValid(message)) {
								activity.setResult(Activity.RESULT_OK, intent);
							} else {
								activity.setResult(Activity.RESULT_CANCELED,
										intent);
							}

							// setResult is called before finish so that the caller receives the
							// intent.
							activity.finish();
						}
					}
				}

			}
		});
	}
}
