/*
 * Shows a dialog with a close icon and two choices, each of which passes the dialog and the tapped
 * view's id to its own optional DialogInterface.OnClickListener and then closes the dialog. The
 * content is inflated and wired in the constructor, so listeners can be set at any point before a
 * tap, and both setters return the dialog for chaining.
 */
package com.pellelix.hzb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelix.hzb.R;

public class TransferBalanceDialog extends Dialog {
	private Context mContext;
	private ImageView tb_iv_dismiss;
	private TextView tb_tv_jiaoyi;
	private TextView tb_tv_rengou;
	private DialogInterface.OnClickListener mJiaoYiClickListener;
	private DialogInterface.OnClickListener mRenGouClickListener;

	public TransferBalanceDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout params on the root element are not applied; the
		// view becomes the whole content.
		View view = inflater.inflate(R.layout.transfer_balance_dialog_view, null);
		setContentView(view);
		tb_iv_dismiss = (ImageView) view.findViewById(R.id.tb_iv_dismiss);
		tb_tv_jiaoyi = (TextView) view.findViewById(R.id.tb_tv_jiaoyi);
		tb_tv_rengou = (TextView) view.findViewById(R.id.tb_tv_rengou);
		tb_iv_dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		tb_tv_jiaoyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mJiaoYiClickListener) {
					// The view id goes in the which argument, and the dialog is dismissed after
					// the callback whether or not a listener was set.
					mJiaoYiClickListener.onClick(TransferBalanceDialog.this, v.getId());
				}
				dismiss();
			}
		});
		tb_tv_rengou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mRenGouClickListener) {
					mRenGouClickListener.onClick(TransferBalanceDialog.this, v.getId());
				}
				dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		// Checking isShowing lets a listener dismiss the dialog itself before the click handler
		// calls dismiss again.
		if (isShowing()) {
			super.dismiss();
		}
	}

	public TransferBalanceDialog setJiaoYiOnClickListener(DialogInterface.OnClickListener dialogOnClickListener) {
		this.mJiaoYiClickListener = dialogOnClickListener;
		return this;
	}

	public TransferBalanceDialog setRenGouOnClickListener(DialogInterface.OnClickListener dialogOnClickListener) {
		this.mRenGouClickListener = dialogOnClickListener;
		return this;
	}
}
