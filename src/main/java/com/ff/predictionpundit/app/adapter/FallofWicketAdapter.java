/*
 * Shows fall-of-wicket strings as a numbered list in a RecyclerView, one row per string. The
 * constructor is package-private, so only classes in this package can create the adapter.
 */
package com.ff.predictionpundit.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;

import java.util.List;
import java.util.Locale;

public class FallofWicketAdapter extends RecyclerView.Adapter {

	private final List<String> wicketList;

	private class WicketHolder extends RecyclerView.ViewHolder {

		private TextView tvIndex, tvWicketDetail;

		WicketHolder(View itemView) {
			super(itemView);
			tvIndex = (TextView) itemView.findViewById(R.id.tvIndex);
			tvWicketDetail = (TextView) itemView.findViewById(R.id.tvWicketDetail);
		}
	}

	FallofWicketAdapter(List<String> wicketList) {
		this.wicketList = wicketList;
	}

	@Override
	public int getItemCount() {
		return wicketList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		WicketHolder viewHolder = (WicketHolder) holder;

		// Each string is shown exactly as given, with no formatting.
		String wicketDetail = wicketList.get(position);

		// Rows are numbered from position + 1 with a trailing dot: position 0 shows "1." and
		// position 4 shows "5.", with digits in the default locale.
		viewHolder.tvIndex.setText(String.format(Locale.getDefault(), "%d.", (position + 1)));
		viewHolder.tvWicketDetail.setText(wicketDetail);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fall_of_wickets, parent, false);

		return new WicketHolder(itemView);
	}
}
