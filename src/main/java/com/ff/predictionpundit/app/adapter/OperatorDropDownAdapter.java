package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ff.predictionpundit.app.object.OperatorData;

import java.util.List;

/**
 * Spinner adapter that shows each operator's name. It keeps the list it is given rather than a
 * copy, so changes to that list show after notifyDataSetChanged.
 */
public class OperatorDropDownAdapter extends ArrayAdapter<OperatorData> {

    public OperatorDropDownAdapter(Context context, List<OperatorData> operators) {
        super(context, android.R.layout.simple_spinner_item, operators);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * ArrayAdapter would show toString, so the name replaces it.
     */
    private View showName(int position, View view) {
        ((TextView) view).setText(getItem(position).getOperatorName());
        return view;
    }
}
