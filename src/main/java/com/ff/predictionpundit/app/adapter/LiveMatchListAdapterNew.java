/*
 * Builds one ViewPager page per LiveMatchNew, showing the series, both teams' flags, names, scores
 * and overs, the venue and a status line. instantiateItem inflates item_live_match, fills it, adds
 * it to the container and returns the view itself as the page key. isViewFromObject matches pages
 * by that identity, and destroyItem removes the view again. getMatchStatus turns the
 * status_overview string into display text by way of the MatchStatus enum. Each page captures the
 * selection listener that is set at the moment the page is created.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.DateTimeUtils;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.LiveMatchNew;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LiveMatchListAdapterNew extends PagerAdapter {

    private final Context mContext;
    private final List<LiveMatchNew> liveMatchList;
    private final LayoutInflater mLayoutInflater;

    /**
     * Copied into each page's click handler when instantiateItem runs.
     */
    private OnMatchSelectListener mListener;

    public LiveMatchListAdapterNew(Context context, List<LiveMatchNew> liveMatchList) {
        this.mContext = context;
        this.liveMatchList = liveMatchList;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view that instantiateItem returned. The cast therefore requires
        // item_live_match's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return liveMatchList.size();
    }

    /**
     * Resolves cricketStatus with MatchStatus.valueOf, which is case-sensitive and throws
     * IllegalArgumentException for a string that names no constant, or NullPointerException for
     * null. Statuses whose case only breaks keep the empty result. For example, "rain_delay" gives
     * "Match Delayed Due To Rain" and "bad_light" gives "".
     */
    public String getMatchStatus(String cricketStatus, LiveMatchNew live) {
        String matchStatus = "";
        MatchStatus mStatus = MatchStatus.valueOf(cricketStatus);

        switch (mStatus) {
            case scheduled:
                break;
            case pre_match:
                break;
            case in_play:
                // Live play shows the required-runs text from req, so req must be non-null here.
                matchStatus = live.req.runs_str;
                break;
            case drinks_break:
                matchStatus = "Drinks Break Now, Stay Tuned!";
                break;
            case lunch_break:
                matchStatus = "Lunch Break Now, Begins Again Shortly!";
                break;
            case innings_break:
                matchStatus = "Innings Break Now, Begins Again Shortly! ";
                break;
            case stumps:
                // Gives "Stumps Day " plus day. For a test match whose match_lead_by passes
                // Utility.isNotNull, the lead text is appended with every period removed. For
                // example, day "3" and lead "A lead by 50 runs." give "Stumps Day 3, A lead by 50
                // runs".
                matchStatus = "Stumps Day " + live.day;
                if (live.match_format.equalsIgnoreCase("test") && Utility.isNotNull(live.match_lead_by)) {
                    matchStatus = "Stumps Day " + live.day + ", " + live.match_lead_by.replace(".", "");
                }
                break;
            case rain_delay:
                matchStatus = "Match Delayed Due To Rain";
                break;
            case bad_light:
                break;
            case crowd_trouble:
                break;
            case bad_pitch_condition:
                break;
            case result:
                // Shows the result message carried in msgs as is.
                matchStatus = live.msgs;
                break;
            case strategic_timeout:
                matchStatus = "Strategic Timeout";
                break;
            case abandoned:
                matchStatus = "Match Abandoned";
                break;
            case canceled:
                matchStatus = "Match Canceled";
                break;
            case floodlight_failure:
                break;
            case play_suspended_unknown:
                break;
            case start_delayed:
                break;
            case ball_change:
                break;
            case player_injured:
                break;
        }
        return matchStatus;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the view is added to the container explicitly just
        // before the page is returned.
        View itemView = mLayoutInflater.inflate(R.layout.item_live_match, container, false);
        final LiveMatchNew liveMatch = liveMatchList.get(position);

        itemView.setOnClickListener(new View.OnClickListener() {
            // The anonymous class copies mListener into its own field when the page is built. A
            // listener set later therefore never reaches pages that already exist.
            public OnMatchSelectListener itemListener = mListener;

            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onMatchSelect(liveMatch);
                }
            }
        });

        TextView tvMatchName = (TextView) itemView.findViewById(R.id.tvMatchName);
        TextView tvSeriesType = (TextView) itemView.findViewById(R.id.tvSeriesType);
        TextView tvTeamOneName = (TextView) itemView.findViewById(R.id.tvTeamOneName);
        TextView tvTeamTwoName = (TextView) itemView.findViewById(R.id.tvTeamTwoName);
        TextView tvTeamOneScore = (TextView) itemView.findViewById(R.id.tvTeamOneScore);
        TextView tvTeamOneOvs = (TextView) itemView.findViewById(R.id.tvTeamOneOvs);
        TextView tvTeamTwoScore = (TextView) itemView.findViewById(R.id.tvTeamTwoScore);
        TextView tvTeamTwoOvs = (TextView) itemView.findViewById(R.id.tvTeamTwoOvs);
        TextView tvMatchStatus = (TextView) itemView.findViewById(R.id.tvMatchStatus);
        TextView tvMatchVenue = (TextView) itemView.findViewById(R.id.tvMatchVanue);

        final CircleImageView ivTeamOne = (CircleImageView) itemView.findViewById(R.id.ivTeamOne);
        final CircleImageView ivTeamTwo = (CircleImageView) itemView.findViewById(R.id.ivTeamTwo);

        // Single-line mode plus the selected state lets these long texts scroll as a marquee if
        // the layout enables it.
        tvMatchName.setSingleLine(true);
        tvMatchStatus.setSingleLine(true);
        tvMatchVenue.setSingleLine(true);

        tvMatchName.setSelected(true);
        tvMatchStatus.setSelected(true);
        tvMatchVenue.setSelected(true);

        if (Utility.isNotNull(liveMatch.team_a.team_flag)) {
            // The flag URL is a fixed host joined with team_flag. If team_flag fails
            // Utility.isNotNull, no request is made and the freshly inflated view keeps its layout
            // default. The result is kept in memory and, via DiskCacheStrategy.RESULT, stored on
            // disk in its transformed form.
            Glide.with(mContext).load("http://team-images.example/" + liveMatch.team_a.team_flag)
                    .placeholder(R.drawable.placeholder_team_one)
                    .error(R.drawable.placeholder_team_one)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean first) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean first) {
                            // The drawable is set here, and returning false still lets Glide's own
                            // target apply it. requestLayout makes the view re-measure for the new
                            // image.
                            ivTeamOne.setImageDrawable(resource);
                            ivTeamOne.requestLayout();
                            return false;
                        }

                    })
                    .into(ivTeamOne);
        }

        if (Utility.isNotNull(liveMatch.team_b.team_flag)) {
            Glide.with(mContext).load("http://team-images.example/" + liveMatch.team_b.team_flag)
                    .placeholder(R.drawable.placeholder_team_two)
                    .error(R.drawable.placeholder_team_two)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean first) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean first) {
                            ivTeamTwo.setImageDrawable(resource);
                            ivTeamTwo.requestLayout();
                            return false;
                        }

                    })
                    .into(ivTeamTwo);
        }

        // team_name must be non-null for toUpperCase.
        tvTeamOneName.setText(liveMatch.team_a.team_name.toUpperCase());
        tvTeamTwoName.setText(liveMatch.team_b.team_name.toUpperCase());

        // Each flag gets a white 2-pixel border drawn over the edge of the image rather than
        // around it.
        ivTeamTwo.setBorderOverlay(true);
        ivTeamTwo.setBorderColor(DeprecatedUtility.getColor(mContext, R.color.white));
        ivTeamTwo.setBorderWidth(2);

        ivTeamOne.setBorderOverlay(true);
        ivTeamOne.setBorderColor(DeprecatedUtility.getColor(mContext, R.color.white));
        ivTeamOne.setBorderWidth(2);

        LiveMatchNew.Teams teamOne = liveMatch.team_a;
        LiveMatchNew.Teams teamTwo = liveMatch.team_b;

        // When a test match is in its second current innings, the first-innings fields ending in
        // _1 are shown. Otherwise the current runs_a, wickets_a and overs_a are shown, for example
        // "245 / 7" and "80.2 ovs". match_format and match_current_inning must both be non-null
        // here.
        if (liveMatch.match_format.equalsIgnoreCase("test") && liveMatch.match_current_inning.equalsIgnoreCase("2")) {
            tvTeamOneScore.setText(teamOne.runs_a_1 + " / " + teamOne.wickets_a_1);
            tvTeamTwoScore.setText(teamTwo.runs_a_1 + " / " + teamTwo.wickets_a_1);

            tvTeamOneOvs.setText(teamOne.overs_a_1 + " ovs");
            tvTeamTwoOvs.setText(teamTwo.overs_a_1 + " ovs");
        } else {
            tvTeamOneScore.setText(teamOne.runs_a + " / " + teamOne.wickets_a);
            tvTeamTwoScore.setText(teamTwo.runs_a + " / " + teamTwo.wickets_a);

            tvTeamOneOvs.setText(teamOne.overs_a + " ovs");
            tvTeamTwoOvs.setText(teamTwo.overs_a + " ovs");
        }

        tvMatchName.setText(liveMatch.season_name);

        // Only test matches whose status is not "stumps" get the day and innings suffixes.
        // day and match_current_inning must parse as integers, or Integer.parseInt throws.
        if (Utility.isNotNull(liveMatch.match_format) && Utility.isNotNull(liveMatch.day)
                && (liveMatch.match_format.equalsIgnoreCase("test") && !MatchStatus.stumps.toString().equalsIgnoreCase(liveMatch.status_overview))) {
            // The text goes through fromHtml, so any markup in the series name or in the day and
            // innings suffix text is rendered rather than shown literally.
            tvSeriesType.setText(DeprecatedUtility.fromHtml(liveMatch.match_series + " - " + DateTimeUtils.getDayNumberSuffix(Integer.parseInt(liveMatch.day)) + " Day - "
                    + DateTimeUtils.getDayNumberSuffix(Integer.parseInt(liveMatch.match_current_inning)) + " Inning"));
        } else {
            tvSeriesType.setText(liveMatch.match_series);
        }

        // The venue is also run through fromHtml, so HTML entities or tags in match_address
        // render.
        tvMatchVenue.setText(DeprecatedUtility.fromHtml(liveMatch.match_address));

        // When status_overview fails Utility.isNotNull, the status view keeps its layout text.
        // When Utility.isNull accepts the mapped text, "In Progress" is shown; otherwise
        // getMatchStatus runs a second time to produce the same text for display.
        if (Utility.isNotNull(liveMatch.status_overview)) {
            if (Utility.isNull(getMatchStatus(liveMatch.status_overview, liveMatch))) {
                tvMatchStatus.setText("In Progress");
            } else {
                tvMatchStatus.setText(getMatchStatus(liveMatch.status_overview, liveMatch));
            }
        }

        // PagerAdapter requires the page to be added to the container here, and the returned view
        // is the key that isViewFromObject and destroyItem later receive.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the page view itself as
        // the key.
        return view == object;
    }

    /**
     * Affects only pages that instantiateItem creates after this call.
     */
    public void setOnMatchSelectListener(OnMatchSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnMatchSelectListener {
        void onMatchSelect(LiveMatchNew match);
    }

    /**
     * The constant names must exactly match the status_overview strings, because getMatchStatus
     * resolves them with valueOf. stumps.toString() is also compared against status_overview.
     */
    public enum MatchStatus {
        scheduled,
        pre_match,
        in_play,
        drinks_break,
        lunch_break,
        innings_break,
        strategic_timeout,
        stumps,
        rain_delay,
        bad_light,
        crowd_trouble,
        bad_pitch_condition,
        result,
        abandoned,
        canceled,
        floodlight_failure,
        play_suspended_unknown,
        start_delayed,
        ball_change,
        player_injured
    }
}
