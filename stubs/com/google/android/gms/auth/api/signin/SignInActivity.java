// Stand-in for the Google sign-in screen (play-services-auth): the user types or keeps a local
// account name and confirms; the account is stored and returned as the sign-in result. Back
// cancels. Declared in the app manifest (no manifest merging here).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

public class SignInActivity extends Activity {
  static final String EXTRA_SCOPES = "scopes";
  static final String EXTRA_EMAIL = "email";
  static final String EXTRA_NAME = "name";

  public EditText emailView;
  public Button signInButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    TextView label = new TextView(this);
    label.setText("Sign in with a local account");
    emailView = new EditText(this);
    emailView.setText("user@localhost");
    signInButton = new Button(this);
    signInButton.setText("Sign in");
    signInButton.setOnClickListener(v -> signIn());
    root.addView(label);
    root.addView(emailView);
    root.addView(signInButton);
    setContentView(root);
    setResult(RESULT_CANCELED);
  }

  void signIn() {
    String email = emailView.getText().toString().trim();
    if (TextUtils.isEmpty(email)) {
      return;
    }
    ArrayList<String> scopes = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
    if (scopes == null) {
      scopes = new ArrayList<>();
    }
    String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
    GoogleSignIn.store(this, email, name, new HashSet<>(scopes));
    setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_NAME, name)
        .putStringArrayListExtra(EXTRA_SCOPES, scopes));
    finish();
  }
}
