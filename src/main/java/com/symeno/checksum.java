package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.paymentgateway.PaymentGateway;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment screen. String extras: "amount" (the total), and the comma-joined "item_id",
 * "item_price" and "product_id" of the cart rows being bought. Paying hands the amount and the
 * merchant settings of Constants to the payment gateway; only a paid answer reports the order to
 * the server (place_order.php). An unpaid answer is shown and nothing is bought.
 */
public class checksum extends AppCompatActivity {
    SessionManager sessionManager;
    String DEVICEID, amount, item_id, item_price, product_id;
    TextView amounttxt, statustxt;
    Button paybtn, continuebtn;
    /** The transaction id of a paid payment whose order is not yet recorded; a retry resends it. */
    String paidTxnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checksum);
        sessionManager = new SessionManager(getApplicationContext());
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        amount = getIntent().getStringExtra("amount");
        item_id = getIntent().getStringExtra("item_id");
        item_price = getIntent().getStringExtra("item_price");
        product_id = getIntent().getStringExtra("product_id");

        ((TextView) findViewById(R.id.video_header_title)).setText("Payment");
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        amounttxt = (TextView) findViewById(R.id.checksum_amount);
        statustxt = (TextView) findViewById(R.id.checksum_status);
        paybtn = (Button) findViewById(R.id.checksum_pay_btn);
        continuebtn = (Button) findViewById(R.id.checksum_continue_btn);
        amounttxt.setText("Total Amount - \u20B9" + amount);

        paybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        continuebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(checksum.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    private void pay() {
        if (!Utils.isInternetConnected(this)) {
            CustomAlertdialog.createDialog(this, getString(R.string.no_internet));
            return;
        }
        if (paidTxnId != null) {
            paybtn.setEnabled(false);
            new PlaceOrderTask().execute(paidTxnId);
            return;
        }
        String txnid = "TXN" + System.currentTimeMillis();
        PaymentGateway.Result result = PaymentGateway.pay(Constants.MERCHANT_ID, Constants.MERCHANT_KEY, txnid,
                amount, product_id, sessionManager.getSavedUserEmal(), Constants.MOBILE, Constants.SURL, Constants.FURL);
        if (!result.isPaid()) {
            // Nothing is reported to the server, so nothing is bought.
            statustxt.setVisibility(View.VISIBLE);
            statustxt.setText(result.getMessage() + " Nothing has been bought.");
            CustomAlertdialog.createDialog(this, result.getMessage() + " Nothing has been bought.");
            return;
        }
        paidTxnId = result.getTransactionId();
        paybtn.setEnabled(false);
        new PlaceOrderTask().execute(paidTxnId);
    }

    /** Reports a paid order; params[0] is the gateway's transaction id. */
    private class PlaceOrderTask extends AsyncTask<String, String, String> {
        String status, message;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(checksum.this, true);
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id", DEVICEID);
            parameter.put("amount", amount);
            parameter.put("item_id", item_id);
            parameter.put("item_price", item_price);
            parameter.put("product_id", product_id);
            parameter.put("txn_id", params[0]);
            parameter.put("payment_status", "success");
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/place_order.php", 2, parameter);
            System.out.println("place_order response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    message = jsonObject.optString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(checksum.this, false);
            statustxt.setVisibility(View.VISIBLE);
            if ("true".equals(status)) {
                paidTxnId = null;
                sessionManager.setSavedCartnumber("0");
                statustxt.setText("Your order has been placed.");
                paybtn.setVisibility(View.GONE);
                continuebtn.setVisibility(View.VISIBLE);
                CustomAlertdialog.showCustomDialogCorrect(checksum.this, "Your order has been placed.");
            } else {
                // The payment went through but the order was not recorded; a retry sends the
                // same order and transaction again without paying twice.
                paybtn.setEnabled(true);
                String text = "The payment was received but the order could not be placed"
                        + (message == null || message.equals("") ? "." : ": " + message);
                statustxt.setText(text);
                CustomAlertdialog.createDialog(checksum.this, text);
            }
        }
    }
}
