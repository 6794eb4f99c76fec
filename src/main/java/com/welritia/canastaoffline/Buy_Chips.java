/*
 * Chip store screen. It queries Play Billing for four chip packs and a remove-ads item, shows
 * their prices, starts purchases and applies what was bought. The product IDs are queried in a
 * fixed order, and the response list is reordered so that the purchase buttons can pick entries by
 * index. A completed purchase adds the matching chip amount to the stored balance, clears the ads
 * flag for remove-ads and for the packs at indices 0 and 1, uploads game data when online, and
 * shows a confirmation dialog. Billing setup, query results and purchase updates arrive through
 * BillingManager.Listener callbacks, and the connection is ended in onDestroy.
 */
package com.welritia.canastaoffline;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.canasta.DialogCallback;
import app.canasta.DialogManager;
import app.canasta.GameApi;
import app.canasta.ProgressDialog;
import app.canasta.SoundManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.utils.BaseActivity;
import com.utils.PrefrenceManager;

import billing.BillingManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class Buy_Chips extends BaseActivity implements BillingManager.Listener {

    /**
     * Five price buttons, one per product, indexed the same way as the reordered skuDetails list.
     * There are only four chip labels because remove-ads has no chip amount.
     */
    Button[] priceButtons = new Button[5];
    TextView[] chipsTexts = new TextView[4];
    ConstraintLayout mainLayout;
    SoundManager soundManager;
    /**
     * Shared by all four pack buttons, so a tap on any pack blocks the others for 1.5 seconds.
     */
    long lastClickTime = 0;
    /**
     * Empty until the product query succeeds; every purchase method indexes into it.
     */
    List<ProductDetails> skuDetails;
    private ProgressDialog loadingDialog;
    DialogManager game = DialogManager.getInstance();

    // Product IDs
    private final String[] productIds = new String[]{
            "canastaofflinechipspack4",
            "canastaofflinechipspack3",
            "canastaofflinechipspack2",
            "canastaofflinechipspack1",
            "canastaofflineremoveads"
    };

    // Chip values mapped to each product ID
    private final int[] chipAmounts = new int[]{
            750000,
            250000,
            100000,
            25000,
            0 // remove ads
    };

    // Local prices fallback
    private final String[] prices = new String[]{"700", "350", "200", "100", "100"};

    BillingManager billingManager;

    /**
     * Matches IDs case-insensitively and returns the one-time offer's formatted price, or an empty
     * string when no entry has that ID. A matching entry without a one-time offer throws from
     * requireNonNull.
     */
    private String findPrice(String ProductId, List<ProductDetails> InApps) {
        for (int i = 0; i < InApps.size(); i++) {
            if (ProductId.equalsIgnoreCase(InApps.get(i).getProductId())) {
                return Objects.requireNonNull(InApps.get(i).getOneTimePurchaseOfferDetails()).getFormattedPrice();
            }
        }
        return "";
    }

    private void onSkuDetailsResponse(BillingResult billingResult,
                                      List skuDetailsList) {
        Log.d("BillingManager_Buy_Chips", "queryProductDetailsAsync: query request executed");
        switch (billingResult
                .getResponseCode()) {
            // Response code 0 is the success code; anything else is logged and a toast is shown.
            case 0:
                // move the last entry to the end after reversing the rest
                ProductDetails lastDetails = (ProductDetails) skuDetailsList.remove(skuDetailsList.size() - 1);
                Collections.reverse(skuDetailsList);
                skuDetailsList.add(lastDetails);

                skuDetails = skuDetailsList;

                // initialize details
                for (int i = 0; i < skuDetails.size(); i++) {
                    // Prices are looked up by product ID, not by list position, so label i shows
                    // the price of productIds[i].
                    prices[i] = findPrice(productIds[i], skuDetails);
                    priceButtons[i].setText(prices[i]);
                }
                break;
            default:
                Log.d("BillingManager_Buy_Chips", "emptyList: noResponse: code: " + billingResult
                        .getResponseCode());
                Log.d("BillingManager_Buy_Chips", "emptyList: noResponse: message: " + billingResult
                        .getDebugMessage());
                Toast.makeText(this, "something went wrong. please try again.", Toast.LENGTH_SHORT).show();
                break;
        }
        // The dialog is dismissed in both branches. It is null when the screen opened offline,
        // because no dialog was created.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void Remove_Ad(View view) {


        // A false isAdd() is taken to mean ads were already removed, so no new purchase flow is
        // started.
        if (!PrefrenceManager.isAdd()) {
            game.showAlert(this, "Already Purchase", "You have already purchase this package\nPlease Press restore button");
            return;
        }

        if (!game.isNetworkConnected(this)) {
            game.showAlert(this, "No Internet Available", "Please check your Internet Connection.");
            return;
        }

        billingManager.launchPurchaseFlow(skuDetails.get(4));
    }


    public void Restore_Ad(View view) {


        // When ads are already off, the flag is written false again and success is reported.
        // Otherwise the user is told nothing was purchased.
        if (!PrefrenceManager.isAdd()) {
            // No ads – restored
            game.showAlert(this, "Restore", "Remove Ads Successfully");
            PrefrenceManager.setAdd(false);
        } else {
            game.showAlert(this, "Restore", "You have not purchased any pack");
        }


    }


    /**
     * Opens the purchase flow for index 2 of the reordered list. The sibling methods use indices
     * 1, 3 and 0 with the same debounce and network checks.
     */
    public void Rs_180(View view) {
        soundManager.playClick();
        // For example, a tap at 2000 ms after one accepted at 1000 ms is ignored; one at 2500 ms
        // or later is accepted.
        if (SystemClock.elapsedRealtime() < (lastClickTime + 1500)) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (!game.isNetworkConnected(this)) {
            showNoInternetAlert();
            return;
        }

        billingManager.launchPurchaseFlow(skuDetails.get(2));

    }

    public void Rs_300_removeAd(View view) {
        soundManager.playClick();
        if (SystemClock.elapsedRealtime() < (lastClickTime + 1500)) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (!game.isNetworkConnected(this)) {
            showNoInternetAlert();
            return;
        }

        billingManager.launchPurchaseFlow(skuDetails.get(1));
    }

    public void Rs_60(View view) {
        soundManager.playClick();
        if (SystemClock.elapsedRealtime() < (lastClickTime + 1500)) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();


        if (!game.isNetworkConnected(this)) {
            showNoInternetAlert();
            return;
        }

        billingManager.launchPurchaseFlow(skuDetails.get(3));

    }

    public void Rs_600_removeAd(View view) {
        soundManager.playClick();
        if (SystemClock.elapsedRealtime() < (lastClickTime + 1500)) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (!game.isNetworkConnected(this)) {
            showNoInternetAlert();
            return;
        }

        billingManager.launchPurchaseFlow(skuDetails.get(0));

    }

    @Override
    public void onConsumeFinished(String token, int result) {
        // Consumption results are only logged; chips are credited in onPurchasesUpdated.
        Log.e("BillingManager_Buy_Chips", "onConsumeFinished: token " + token + " | result " + result);
    }

    public void ac_finish(View view) {
        soundManager.playClick();
        finish();
    }

    @Override
    public void onBillingClientSetupFinished() {
        Log.e("BillingManager_Buy_Chips", "onBillingClientSetupFinished: ");
        // The product query can start only once the billing client reports that setup is finished;
        // prices arrive later in onSkuDetailsResponse.
        billingManager.querySkuDetails("inapp",
                Arrays.asList(productIds),
                (billingResult,
                 skuDetailsList) -> onSkuDetailsResponse(billingResult,
                        skuDetailsList));
    }

    @Override
    public void onPurchasesInitiated(List<Purchase> purchaseList) {
        Log.d("BillingManager_Buy_Chips", "onPurchasesInitiated: " + purchaseList);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchaseList) {
        Log.e("BillingManager_Buy_Chips", "onPurchasesUpdated: " + purchaseList);

        // Only the last purchase in the list is applied; earlier ones in the same update are not
        // credited here.
        Purchase purchase = purchaseList.get(purchaseList.size() - 1);
        long chips = 0;
        String text = "";

        // Every product ID is checked against every product in the purchase. break leaves only the
        // inner loop, so a match may be found again on a later outer pass, but it sets the same
        // values.
        for (int i = 0; i < this.productIds.length; i++) {
            for (int j = 0; j < purchase.getProducts().size(); j++) {
                // A remove-ads product clears the ads flag and leaves chips at 0, so the balance
                // below is unchanged.
                if (purchase.getProducts().get(j).equalsIgnoreCase(productIds[4])) {
                    PrefrenceManager.setAdd(false);
                    text = "Remove Ad Successfully..!!";
                    break;
                } else {
                    Log.e("BillingManager_Buy_Chips", "onProductPurchase: " + purchase.getProducts().get(j) + " | " + this.productIds[i]);
                    if (purchase.getProducts().get(j).equalsIgnoreCase(this.productIds[i])) {
                        // Packs at indices 0 and 1 (750000 and 250000 chips) also remove ads;
                        // packs at indices 2 and 3 only add chips. For example, buying the pack3
                        // ID gives i = 1, clears the flag and credits 250000.
                        if ((i != 3 && i != 2)) {
                            PrefrenceManager.setAdd(false);
                        }
                        chips = chipAmounts[i];
                        text = game.formatChips(chipAmounts[i]) + " Chips Credited in your account.";
                        break;
                    }
                }
            }
        }

        Log.d("BillingManager_Buy_Chips", "onPurchasesUpdated: chipsToAdd" + chips);

        // chips is a long, so the sum is computed in long arithmetic before it is stored.
        PrefrenceManager.setChips(PrefrenceManager.getChips() + chips);

        // The updated data is uploaded only when a connection is available; offline, only the
        // local balance changes.
        if (game.isNetworkConnected(this)) {
            GameApi.uploadGameData();
        }

        game.showCommonDialog(this, "Purchase Successful",
                text, "OK", "", "", false, new DialogCallback() {
                    @Override
                    public void onPrimary() {
                        super.onPrimary();
                        soundManager.playClick();
                    }
                }
        );
    }

    @Override
    public void onError(int responseCode) {
        Log.e("BillingManager_Buy_Chips", "onError: ");
        // Only response code 1, user cancellation, shows a dialog; other error codes are only
        // logged.
        if (responseCode == 1)
            game.showCommonDialog(this, "Alert!",
                    "User has cancelled the Purchasing.", "OK", "", "", false, new DialogCallback() {
                        @Override
                        public void onPrimary() {
                            super.onPrimary();
                            soundManager.playClick();
                        }
                    }
            );
    }

    public void showNoInternetAlert() {
        game.showAlert(this, "No Internet Available", "Please check your Internet Connection.");
    }




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chip_store1);
		soundManager = SoundManager.getInstance(this);

        // initialize billing object
        this.billingManager = new BillingManager(this, this,
                productIds[4]);

        // Starts empty, so skuDetails is never null before the query returns.
        skuDetails = new ArrayList<>();

        // The wait dialog appears only when online, which matches the null check before dismissing
        // it in onSkuDetailsResponse.
        if (game.isNetworkConnected(this)) {
            loadingDialog = new ProgressDialog(this, this);
            loadingDialog.show("Please Wait");
        }


		this.mainLayout = findViewById(R.id.buy_chips_main);
		this.priceButtons[0] = findViewById(R.id.btn_price_pack_1);
		this.priceButtons[1] = findViewById(R.id.btn_price_pack_2);
		this.priceButtons[2] = findViewById(R.id.btn_price_pack_3);
		this.priceButtons[3] = findViewById(R.id.btn_price_pack_4);
		this.priceButtons[4] = findViewById(R.id.btn_price_pack_5);

        this.chipsTexts[0] = findViewById(R.id.txt_chips_pack_1);
        this.chipsTexts[1] = findViewById(R.id.txt_chips_pack_2);
        this.chipsTexts[2] = findViewById(R.id.txt_chips_pack_3);
        this.chipsTexts[3] = findViewById(R.id.txt_chips_pack_4);

        // Explain Chips
        this.chipsTexts[0].setText(game.formatChips(chipAmounts[0]));
        this.chipsTexts[1].setText(game.formatChips(chipAmounts[1]));
        this.chipsTexts[2].setText(game.formatChips(chipAmounts[2]));
        this.chipsTexts[3].setText(game.formatChips(chipAmounts[3]));

        // set default font
        game.applyFontRecursively(mainLayout);
	}


	@Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Ending the connection is wrapped so that a failure is printed instead of
            // interrupting the destroy path.
            billingManager.endConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
