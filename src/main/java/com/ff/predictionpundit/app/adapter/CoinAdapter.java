/*
 * Lists coin packages in a RecyclerView, each row showing a formatted amount and price next to a
 * Buy button. The caller registers an OnBuyClickListener. onBindViewHolder copies that listener
 * and the row's Coin into the holder, and the button's click handler passes both on, together with
 * the row's layout position. The listener is copied at bind time, so a listener set after rows are
 * bound reaches only rows bound later.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.object.Coin;

import java.text.DecimalFormat;
import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<Coin> coinList;

    /**
     * Called on a Buy tap with the Coin shown in that row and the row's layout position.
     */
    public interface OnBuyClickListener {
        void onBuyClick(Coin coin, int position);
    }

    private OnBuyClickListener mListener;

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        mListener = listener;
    }

    private class CoinViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reassigned on every bind, so the click handler, created once per holder, reports the
         * coin the row shows now rather than the one it first showed.
         */
        public Coin coin;
        public OnBuyClickListener itemListener;
        TextView tvCoinName;
        Button btnBuy;

        public CoinViewHolder(View itemView) {
            super(itemView);

            btnBuy = (Button) itemView.findViewById(R.id.btnBuy);
            tvCoinName = (TextView) itemView.findViewById(R.id.tvCoinName);

            // These keep the name on one line, and the selected state is what lets a marquee
            // ellipsize scroll it if the layout sets one.
            tvCoinName.setSingleLine(true);
            tvCoinName.setSelected(true);

            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener stays null until setOnBuyClickListener runs before binding;
                    // until then taps do nothing.
                    if (itemListener != null) {
                        itemListener.onBuyClick(coin, getLayoutPosition());
                    }
                }
            });
        }
    }

    public CoinAdapter(Context context, List<Coin> coinList) {
        this.context = context;
        this.coinList = coinList;
    }

    @Override
    public int getItemCount() {
        return coinList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoinViewHolder viewHolder = (CoinViewHolder) holder;

        Coin coin = coinList.get(position);

        // For example, getCoin() of 2500 gives 2500/1000f = 2.5 and is shown as "2.5", while 3000
        // gives 3.0 and is shown as "3" because the decimal separator is not forced.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setDecimalSeparatorAlwaysShown(false);

        // The format string receives the amount in thousands as its first argument and the
        // unscaled price as its second.
        viewHolder.tvCoinName.setText(String.format(context.getString(R.string.format_coin_name), decimalFormat.format(coin.getCoin() / 1000f), coin.getPrice()));

        viewHolder.coin = coin;
        viewHolder.itemListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_list, parent, false);

        return new CoinViewHolder(itemView);
    }
}
