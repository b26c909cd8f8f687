// Stand-in for the Google sign-in service (not served here): its sign-in screen, which takes an email and a name and hands back the account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views are built in code and carry framework ids: android:id/text1 is the email, android:id/text2
 * the name, android:id/button1 the "Sign in" button. Back leaves without an account.
 */
public class SignInActivity extends Activity
{

    private EditText email, name;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Sign in with Google");
        title.setTextSize(20);
        root.addView(title);
        email = field(root, android.R.id.text1, "Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        name = field(root, android.R.id.text2, "Name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        root.addView(signIn);
        setContentView(root);
    }

    private EditText field(LinearLayout root, int id, String hint, int inputType)
    {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        root.addView(field);
        return field;
    }

    private void signIn()
    {
        String mail = email.getText().toString().trim();
        String person = name.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            email.setError("Enter a valid email");
            return;
        }
        if (person.isEmpty()) {
            name.setError("Enter your name");
            return;
        }
        GoogleSignInApi.prefs(this).edit().putString(GoogleSignInApi.KEY_EMAIL, mail).putString(GoogleSignInApi.KEY_NAME, person).apply();
        Intent data = new Intent().putExtra(GoogleSignInApi.KEY_NAME, person);
        if (getIntent().getBooleanExtra(GoogleSignInApi.EXTRA_WANTS_EMAIL, false))
            data.putExtra(GoogleSignInApi.KEY_EMAIL, mail);
        setResult(RESULT_OK, data);
        finish();
    }
}
