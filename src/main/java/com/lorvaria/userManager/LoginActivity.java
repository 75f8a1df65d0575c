/*
 * Handles login and registration from one form. The login and register buttons both read the two
 * fields through params(), which toasts and returns null when either field is empty. send() then
 * queues a Volley JSON request on the shared MainApplication.queue. A successful login stores the
 * uid and the trimmed name in the "battlegrounds" preferences, under the keys LorvaRiaUserManager
 * reads, and closes the screen. A registration reply only shows the server's message, and the form
 * stays open.
 */
package com.lorvaria.userManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorvaria.loginlibrary.R;
import com.lorvaria.tools.NetAddress;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.util.ToastUtils;


import org.json.JSONObject;

/** Log-in and registration by user name and password. */
public class LoginActivity extends Activity {
    /**
     * Read on every button press and again inside send(), so the values are taken at the moment of
     * the click.
     */
    private EditText etUsername, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        etUsername = (EditText) findViewById(R.id.et_login_username);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result means params() has already shown the "empty field" toast, so
                // nothing is sent.
                String[][] params = params();
                if (params != null) {
                    send(NetAddress.getUserLogin(params), true);
                }
            }
        });
        findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[][] params = params();
                if (params != null) {
                    // Sends the same name and password pairs to the registration address; passing
                    // false makes the response handler only show a message.
                    send(NetAddress.getUserRegist(params), false);
                }
            }
        });
        findViewById(R.id.tv_login_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, UserRegistAgreePage.class));
            }
        });
    }

    /** The name and password as request parameters, or null (with a toast) when one is empty. */
    private String[][] params() {
        // Only the name is trimmed. A name of "  " becomes empty and is refused, while a password
        // of spaces is kept and passes the length check.
        String name = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (name.length() == 0 || password.length() == 0) {
            ToastUtils.show(this, "请输入用户名和密码");
            return null;
        }
        return new String[][]{{"username", name}, {"password", password}};
    }

    /**
     * The login flag chooses how the reply is parsed. The name is captured as a final local here
     * because the reply arrives later, and the text field could change in the meantime.
     */
    private void send(String url, final boolean login) {
        final String name = etUsername.getText().toString().trim();
        MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!login) {
                    // For registration, element 1 of the parsed reply is shown as the message;
                    // nothing is stored and the screen stays open.
                    ToastUtils.show(LoginActivity.this, (String) NetAddress.getUserRegistData(response)[1]);
                    return;
                }
                // As used here, element 0 is an Integer status, element 1 the uid as a String, and
                // element 2 the message that is toasted for every outcome.
                Object[] result = NetAddress.getUserLoginData(response);
                ToastUtils.show(LoginActivity.this, (String) result[2]);
                // Only status 1 stores the login and closes the screen; any other status leaves
                // the form open for another try.
                if ((Integer) result[0] == 1) {
                    // The uid string is parsed to an int, for example "42" becomes 42. commit()
                    // writes synchronously, so the values are in place before finish() returns to
                    // the caller.
                    getSharedPreferences("battlegrounds", Context.MODE_PRIVATE).edit()
                            .putInt("uid", Integer.parseInt((String) result[1]))
                            .putString("userName", name).commit();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure gives this same network toast, and the fields keep their
                // contents for a retry.
                ToastUtils.show(LoginActivity.this, "网络连接失败，请检查网络是否正常");
            }
        }));
    }
}
