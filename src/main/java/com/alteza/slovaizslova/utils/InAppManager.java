/*
 * Drives the billing helper owned by MainActivity (activity.inappHelper) for three products: the
 * ad-removal item "disable_ad" and the consumables "buy_tips" and "buy_nothing". Ad removal is
 * pushed to AdManager and stored under "s15" in shared preferences, which isADEnabled reads. Each
 * purchase starts launchPurchaseFlow with its own request code. After a consumable succeeds, the
 * code queries inventory again and consumes the item so it can be bought again.
 * checkPurchesedItems re-applies ad removal from the store and consumes any leftover tips
 * purchase.
 */
package com.alteza.slovaizslova.utils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.inapp.utils.IabHelper;
import com.google.inapp.utils.IabResult;
import com.google.inapp.utils.Inventory;
import com.google.inapp.utils.Purchase;
import com.alteza.admanager.AdManager;
import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.ui.dialogs.GetTipsDialog;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

public class InAppManager {

	public static boolean isADEnabled(MainActivity activity) {
		SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
		// Defaults to true, so ads count as enabled until disableAD has stored false.
		boolean result = preferences.getBoolean("s15", true);
		return result;
	}
	
	public static void checkPurchesedItems(final MainActivity activity) {
		IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				 // On a failed query nothing is restored or consumed, and the stored flag keeps
				 // whatever value it had.
				 if (result.isFailure()) {
					 return;
				 }
				 
				boolean hasPurchese = inventory.hasPurchase("disable_ad");
				if (hasPurchese) {
					// Re-applies ad removal from the store's own record, so an owned purchase
					// still takes effect when the preferences flag is missing.
					disableAD(activity);
				}
				 
				Purchase tipsPurchase = inventory.getPurchase("buy_tips");
				if (tipsPurchase != null) {
					// Consumes a leftover tips purchase without granting tips again, because
					// buyTips grants them as soon as the purchase succeeds.
					activity.inappHelper.consumeAsync(inventory.getPurchase("buy_tips"), null);
				}
			}
		};

		activity.inappHelper.queryInventoryAsync(gotInventoryListener );
	}
	
	public static void showADDisableDialog(final MainActivity activity) {
		// The dialog is built inside runOnUiThread, so callers on other threads can use this
		// method.
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	String title = activity.getResources().getString(R.string.disable_ad_title);
            	final Dialog dialog = new Dialog(activity, R.style.cust_dialog);
            	dialog.setContentView(R.layout.disable_ad_dialog_content_view);
        		dialog.setTitle(title);
        		// Not cancelable, so the dialog closes only through one of its two buttons.
        		dialog.setCancelable(false);
        		
        		Button disableADButton = (Button) dialog.findViewById(R.id.yes_button);
        		Button cancelDButton = (Button) dialog.findViewById(R.id.no_button);
        		disableADButton.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				dialog.dismiss();
        				
    					IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
							public void onIabPurchaseFinished(IabResult result, Purchase info) {
							      if (result.isFailure()) {
							    	  Toast.makeText(activity, activity.getString(R.string.purchasing_error), Toast.LENGTH_LONG).show();
								      return;
								  }
								  // Ads are turned off only when the returned SKU matches, so a
								  // result for another product leaves the flag alone.
								  if (info.getSku().equals("disable_ad")) {
									  disableAD(activity);
								  }
							}
						};
						// Request codes differ per product: 100001 here, 100002 for tips and
						// 100007 for buy_nothing.
						final int purchasingCode = 100001;
						String payload = "developerpayload";
						activity.inappHelper.launchPurchaseFlow(activity, "disable_ad", purchasingCode, purchaseListener, payload);
        			}
				});
        		
        		cancelDButton.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				dialog.dismiss();
        			}
				});

        		dialog.show();
            }
		});
	}
	
	private static void disableAD(MainActivity activity) {
		// Turns ads off in AdManager for the running session and stores false under "s15", so
		// isADEnabled returns false from then on.
		AdManager.setAdEnabled(false);
		SharedPreferences pref = SharedPrefsHolder.getPreferences(activity);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("s15", false);
        // commit writes synchronously, so the flag is on disk before the method returns.
        editor.commit();
	}
	
	public static final void buyTips(final MainActivity activity) {
		IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
			      if (result.isFailure()) {
			    	  Toast.makeText(activity, activity.getString(R.string.purchasing_error), Toast.LENGTH_LONG).show();
				      return;
				  }
				  if (info.getSku().equals("buy_tips")) {
					  // Tips are added at once, 99 per purchase, while the consume runs
					  // asynchronously; if the consume fails, the item stays owned until
					  // checkPurchesedItems consumes it.
					  consumeTips(activity);
					  GetTipsDialog.addTips(activity, 99, false);
				  }
			}
		};
		final int purchasingCode = 100002;
		String payload = "developerpayload";
		activity.inappHelper.launchPurchaseFlow(activity, "buy_tips", purchasingCode, purchaseListener, payload);
	}
	
	/**
	 * Queries inventory again and consumes the tips purchase it finds so the product can be bought
	 * again; the consume result is ignored because the listener is null.
	 */
	private static void consumeTips(final MainActivity activity) {
		IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {

				if (!result.isFailure()) {
					activity.inappHelper.consumeAsync(inventory.getPurchase("buy_tips"), null);
				}
			}
		};
		activity.inappHelper.queryInventoryAsync(mReceivedInventoryListener);
	}
	
	public static final void buyNothing(final MainActivity activity) {
		IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
			      if (result.isFailure()) {
			    	  Toast.makeText(activity, activity.getString(R.string.purchasing_error), Toast.LENGTH_LONG).show();
				      return;
				  }
				  if (info.getSku().equals("buy_nothing")) {
					  // Follows the same flow as buyTips, but the product grants nothing: the item
					  // is only consumed and a congratulation toast is shown.
					  consumeNothing(activity);
					  Toast.makeText(activity, "Поздравляем! Вы купили ничего!", Toast.LENGTH_LONG).show();
				  }
			}
		};
		final int purchasingCode = 100007;
		String payload = "developerpayload";
		activity.inappHelper.launchPurchaseFlow(activity, "buy_nothing", purchasingCode, purchaseListener, payload);
	}
	
	/**
	 * Does the same as consumeTips, for the buy_nothing product.
	 */
	private static void consumeNothing(final MainActivity activity) {
		IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {

				if (!result.isFailure()) {
					activity.inappHelper.consumeAsync(inventory.getPurchase("buy_nothing"), null);
				}
			}
		};
		activity.inappHelper.queryInventoryAsync(mReceivedInventoryListener);
	}
}
