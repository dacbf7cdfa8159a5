/*
 * Shows a list of cities in a RecyclerView and lets the user pick one. A tap reports the city to
 * the listener and then moves the check mark to it. setCities replaces the rows and
 * setSelectedCityId moves the check mark from outside, and both redraw every row through
 * notifyDataSetChanged. bindCityItem shows each row in one of two states chosen by the enabled
 * flag.
 */
package com.selrobex.riderapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.networking.model.City;
import com.selrobex.riderapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder>{

    public interface OnCitySelectedListener{
        void onCitySelected(City city);
    }

    private final OnCitySelectedListener listener;

    private List<City> cities = new ArrayList<>();

    /**
     * Starts empty, so no row is checked until a click or setSelectedCityId changes it.
     */
    private String selectedCityId = "";

    /**
     * When true, rows take clicks and show the check mark; when false, the overlay covers each row
     * and its click listener is removed.
     */
    private boolean enabled = true;

    public CityAdapter(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_city_item, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position){
        bindCityItem(holder, position);
    }

    /**
     * Every branch resets clickability, overlay, check mark and click listener, because a recycled
     * holder keeps whatever state its previous row left.
     */
    public void bindCityItem(CityViewHolder holder, int position){
        City city = getCity(position);
        holder.cityNameView.setText(city.getName());
        if(enabled){
            holder.parentView.setClickable(true);
            holder.disabledOverlayView.setVisibility(View.GONE);
            // The check mark is shown through its enabled state, not its visibility: only the row
            // whose city id equals selectedCityId gets true.
            boolean checked = TextUtils.equals(selectedCityId, city.getId());
            holder.checkMarkView.setEnabled(checked);
            holder.parentView.setOnClickListener(view -> onCityClicked(city, view));
        }else{
            holder.parentView.setClickable(false);
            holder.disabledOverlayView.setVisibility(View.VISIBLE);
            holder.checkMarkView.setEnabled(false);
            holder.parentView.setOnClickListener(null);
        }
    }

    /**
     * The listener is told first, then the id is stored and all rows are rebound, so the old check
     * mark clears and the new one appears.
     */
    private void onCityClicked(City city, View view){
        listener.onCitySelected(city);
        selectedCityId = city.getId();
        notifyDataSetChanged();
    }

    private City getCity(int position){
        return cities.get(position);
    }

    /**
     * Copies into the adapter's own list instead of keeping the caller's reference, so later
     * changes to the caller's list do not change the rows; a null argument makes addAll throw.
     */
    public void setCities(List<City> cities){
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    public void setSelectedCityId(String cityId){
        this.selectedCityId = cityId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return AppUtils.isCollectionEmpty(cities) ? 0 : cities.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the layout again.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView cityNameView;
        private TextView checkMarkView;
        private ViewGroup parentView;
        private View disabledOverlayView;

        CityViewHolder(View view){
            super(view);
            cityNameView = view.findViewById(R.id.city_name);
            checkMarkView = view.findViewById(R.id.check_mark);
            parentView = view.findViewById(R.id.parent);
            disabledOverlayView = view.findViewById(R.id.disabled_overlay);
        }
    }
}
