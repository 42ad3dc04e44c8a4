/*
 * Loads one trade by the id held in TradeSelectionState and lets the player accept or decline it
 * through ClubXmlTask requests. All three tasks report to the same listener methods:
 * onClubXmlLoaded stores the rows and the result, and onTaskFinished then tells the load apart
 * from an answer by comparing the task with loadTask.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldenor.android.account.TradeSelectionState;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.ClubXmlListener;
import com.jaldenor.android.net.ClubXmlTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the trade picked in TradeManagement and accepts or declines it; on success it closes and
 * TradeManagement reloads its list.
 */
public class TradeAcceptDialog extends Activity implements View.OnClickListener, ClubXmlListener {
	private UserSession session;
	/**
	 * This is read once in onCreate, so the accept and decline requests send the same id that the
	 * details were loaded with.
	 */
	private int tradeId;
	private ClubXmlTask loadTask;
	/**
	 * These hold the reply of the latest task; onTaskFinished reads whatever onClubXmlLoaded
	 * stored last.
	 */
	private ArrayList rows;
	private HashMap result;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		session = new UserSession(this);
		setContentView(R.layout.trade_accept_dialog);
		findViewById(R.id.tradeAcceptButton).setOnClickListener(this);
		findViewById(R.id.tradeDeclineButton).setOnClickListener(this);
		findViewById(R.id.tradeAcceptCloseButton).setOnClickListener(this);
		tradeId = new TradeSelectionState(this).getSelectedTradeId();
		loadTask = new ClubXmlTask(this, session, "WS_GetTradeByTradeID.aspx", "Trade",
				"tradeid", String.valueOf(tradeId));
		loadTask.execute();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tradeAcceptButton:
			new ClubXmlTask(this, session, "WS_AcceptTrade.aspx", "Trade", "tradeid", String.valueOf(tradeId)).execute();
			break;
		case R.id.tradeDeclineButton:
			new ClubXmlTask(this, session, "WS_DeclineTrade.aspx", "Trade", "tradeid", String.valueOf(tradeId)).execute();
			break;
		case R.id.tradeAcceptCloseButton:
			finish();
			break;
		}
	}

	@Override
	public final void onTaskStarted() {
	}

	@Override
	public final void onClubXmlLoaded(ArrayList rows, HashMap result) {
		this.rows = rows;
		this.result = result;
	}

	@Override
	public final void onTaskFinished(Object task) {
		// Only the load task is this exact object. The accept and decline tasks are new objects,
		// so they fall through to the result branch.
		if (task == loadTask) {
			if (rows.isEmpty()) {
				((TextView) findViewById(R.id.tradeAcceptDetails)).setText("This trade is no longer open.");
				return;
			}
			HashMap trade = (HashMap) rows.get(0);
			((TextView) findViewById(R.id.tradeAcceptDetails)).setText(trade.get("SubmitterNickname") + " offers "
					+ trade.get("RecieverNickname") + " " + trade.get("ItemCount") + " x " + trade.get("ItemName")
					+ " for $" + trade.get("AcceptCash"));
			return;
		}
		((TextView) findViewById(R.id.tradeAcceptResult)).setText((String) result.get("Message"));
		// A Result of "1" closes the dialog. Any other reply keeps the dialog open with its
		// message shown.
		if ("1".equals(result.get("Result"))) finish();
	}
}
