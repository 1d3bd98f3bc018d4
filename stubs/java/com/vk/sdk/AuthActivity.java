/*
 * Stand-in for the VK SDK's sign-in screen (stubs/): "Allow" asks the VK stand-in server for a
 * token for the scopes, and the screen returns it as an OK result (without one when the server
 * refused). Back cancels.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vk.sdk.api.VKRequest;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class AuthActivity extends Activity {
    static final String SCOPE = "scope", REVOKE = "revoke", ACCESS_TOKEN = "access_token",
            USER_ID = "user_id", EXPIRES_IN = "expires_in";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("VK sign-in (stand-in): allow access to " + getIntent().getStringExtra(SCOPE) + "?");
        Button allow = new Button(this);
        allow.setText("Allow");
        allow.setOnClickListener(v -> new Thread(this::authorize).start());
        layout.addView(text);
        layout.addView(allow);
        setContentView(layout);
    }

    private void authorize() {
        Intent result = new Intent();
        try (InputStream in = new URL(VKRequest.server() + "/authorize?scope="
                + URLEncoder.encode(getIntent().getStringExtra(SCOPE), "UTF-8")
                + "&revoke=" + (getIntent().getBooleanExtra(REVOKE, false) ? 1 : 0)).openStream()) {
            JSONObject answer = new JSONObject(VKRequest.read(in));
            result.putExtra(ACCESS_TOKEN, answer.getString(ACCESS_TOKEN))
                    .putExtra(USER_ID, answer.getLong(USER_ID))
                    .putExtra(EXPIRES_IN, answer.getLong(EXPIRES_IN));
        } catch (Exception ex) {
            result.putExtra("error", ex.toString());
        }
        runOnUiThread(() -> {
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
