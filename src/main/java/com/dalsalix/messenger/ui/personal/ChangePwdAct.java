/*
 * Lets the signed-in user set a new password. onCreate wires the title bar's save text to submit,
 * which validates the two entry fields in a fixed order and passes the request to a presenter. The
 * presenter reports back through showResult. showResult re-enables the save button and maps a
 * numeric code to a dialog or a toast. On success it also updates the saved session and account
 * history, then sends the user to the main window. The presenter is created in onCreate and
 * disposed in onDestroy.
 */
package com.dalsalix.messenger.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.IMEMainWindowController;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.account.AccountSettings;
import com.dalsalix.messenger.ui.account.RpcUserHistory;
import com.dalsalix.messenger.utils.ToastAlone;

import unnamed.AccountInfo;
import unnamed.AppSession;
import unnamed.ChangePasswordContract;
import unnamed.ChangePasswordPresenter;
import unnamed.ClickTracker;
import unnamed.DialogUtils;
import unnamed.MessageDialog2;
import unnamed.StringUtils;

/** 修改密码页面 */
public class ChangePwdAct extends BaseAct implements ChangePasswordContract.View {
  private TextView loginAccountText;
  private EditText newPasswordEdit;
  private EditText newPasswordAgainEdit;

  private TitleBarLayout titleBar;
  private ChangePasswordContract.Presenter presenter;

  /**
   * The checks run in order and each one returns on failure, so the user sees only the first rule
   * that is broken. The confirmation field is read only after the new password has passed every
   * rule.
   */
  private void submit() {
    String password = newPasswordEdit.getText().toString();

    if (TextUtils.isEmpty(password)) {
      DialogUtils.showAlertDialogSimple(ChangePwdAct.this, "", "请输入新密码");
      return;
    }
    if (!StringUtils.isValidPassword(password)) {
      DialogUtils.showAlertDialogSimple(ChangePwdAct.this, "", "密码由8-16位数字和字母组成");
      return;
    }
    if (password.length() < 6) {
      DialogUtils.showAlertDialogSimple(ChangePwdAct.this, "", "密码长度不能小于6位");
      return;
    }
    // Rejects all-digit passwords shorter than 9 characters: "12345678" (8 digits) fails here,
    // while "123456789" passes this check.
    if (password.length() < 9 && password.matches("[0-9]+")) {
      DialogUtils.showAlertDialogSimple(ChangePwdAct.this, "", "密码不能是9位以下纯数字");
      return;
    }
    if (StringUtils.isRepeatedPattern(password)) {
      DialogUtils.showAlertDialogSimple(ChangePwdAct.this, "", "密码不能是相同字母或数字的组合");
      return;
    }
    String passwordAgain = newPasswordAgainEdit.getText().toString();
    if (TextUtils.isEmpty(passwordAgain)) {
      DialogUtils.showAlertDialogSimple(ChangePwdAct.this, "", "请输入确认密码");
      return;
    }
    // A mismatch is shown as a toast, not an alert dialog like the checks above.
    if (!password.equals(passwordAgain)) {
      ToastAlone.showToast(ChangePwdAct.this, "两次填写的密码不一致");
      return;
    }

    // Save is disabled before the request is sent, so further taps do nothing until showResult
    // re-enables it, which it does for every code.
    titleBar.setRightEnabled(false);
    if (presenter != null) {
      // The first argument is the password of the newest account-history entry with the marker
      // text removed. showResult stores new passwords with that same marker as a prefix, so
      // stripping it gives back the text the user typed.
      String id = new RpcUserHistory(this).getLatest().password.replace("#$newPWD#$", "");
      presenter.changePassword(id, password);
    }
  }

  @Override
  public void showResult(int code, String msg) {
    titleBar.setRightEnabled(true);
    switch (code) {
      case 4:
        // 提示修改密码成功
        AccountSettings accountSettings = AccountSettings.getInstance();
        // The session is saved asynchronously with the account id and an empty string as the
        // second value.
        String name = accountSettings.getAccountId();
        accountSettings.saveSessionAsync(this.getApplicationContext(),
            name, "");
        RpcUserHistory manager = RpcUserHistory.peekInstance();
        AccountInfo account = new AccountInfo();
        account.username = name;
        // The marker prefix added here is what submit strips on the next password change.
        String password = "#$newPWD#$" + newPasswordEdit.getText().toString();
        account.password = password;
        account.jid = AppSession.session.currentUser.userBuilder.getJid();
        manager.add(account);
        MessageDialog2.MessageDialogBuilder messageBuilder2 = new MessageDialog2.MessageDialogBuilder(this);
        messageBuilder2.setMessage("修改密码成功");
        messageBuilder2.setPositiveButton("我知道了",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    // Dismissing the success dialog opens the main window and closes this screen.
                    Intent intent = new Intent(ChangePwdAct.this,
                            IMEMainWindowController.class);
                    startActivity(intent);
                    finish();
                  }
                });
        messageBuilder2.create().show();

        break;
      case 5:
        DialogUtils.showAlertDialogSimple(
            ChangePwdAct.this, "", getString(R.string.network_error));
        break;
      case 2:
        ToastAlone.showToast(ChangePwdAct.this, "原始密码错误!");
        break;
      case 3:
        DialogUtils.showAlertDialogSimple(ChangePwdAct.this, "",
            TextUtils.isEmpty(msg) ? "更改密码错误" : msg);
        break;
      case 1:
        DialogUtils.showAlertDialogSimple(ChangePwdAct.this, "",
            "无效的用户，请重新登录重试");
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_change_pwd);

    titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
    titleBar.setRightText(R.string.common_save);
    titleBar.setTitle(R.string.reg_pwd_title);
    titleBar.setOnRightTextClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickTracker.onClick("ChangePwdAct", v);
        submit();
      }
    });
    titleBar.setOnBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickTracker.onClick("ChangePwdAct", v);
        finish();
      }
    });

    presenter = new ChangePasswordPresenter(this);

    loginAccountText = (TextView) findViewById(R.id.tv_loginAccount_Info);
    loginAccountText.setText(StringUtils.formatAccount(AppSession.session.currentUser.userBuilder.getJid()));
    newPasswordEdit = (EditText) findViewById(R.id.et_NewPassword);
    newPasswordAgainEdit = (EditText) findViewById(R.id.et_NewPasswordAgain);
  }

  @Override
  protected void onDestroy() {
    // Releases the presenter created in onCreate before the activity itself is torn down.
    if (null != presenter) {
      presenter.dispose();
    }
    super.onDestroy();
  }
}
