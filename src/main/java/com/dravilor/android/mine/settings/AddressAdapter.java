/*
 * Binds a list of AddressBean entries to RecyclerView rows, showing name, phone and a joined
 * address line, and marks the entry whose isdefault flag is "1" with a selected icon. Row clicks
 * are passed on to an AddressActionListener set from outside. selectedPosition is shared between
 * binding and setDefaultAddress: binding records the last bound default row, and setDefaultAddress
 * uses it to clear the old flag before setting the new one. It then calls notifyItemChanged with a
 * payload, which routes to the payload overload of onBindViewHolder so only the select icon is
 * refreshed rather than the whole row.
 */
package com.dravilor.android.mine.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder>{

    private Context context;
    /**
     * Held by reference; setAddresses only swaps the reference and makes no notify call, so
     * callers trigger any refresh themselves.
     */
    private List<AddressBean> addresses;
    /**
     * Index of the row last bound with isdefault "1", or -1 until such a row is bound; it changes
     * only during binding.
     */
    private int selectedPosition = -1;
    private AddressActionListener listener;

    public AddressAdapter(Context context, List<AddressBean> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public List<AddressBean> getAddresses(){
        return addresses;
    }

    public void setAddresses(List<AddressBean> addresses) {
        this.addresses = addresses;
    }

    public void setAddressActionListener(AddressActionListener listener){
        this.listener = listener;
    }

    /**
     * onSetDefault receives the adapter position, while the other callbacks receive the bound
     * AddressBean.
     */
    public interface AddressActionListener{
        void onSetDefault(int position);
        void onItemClick(AddressBean addressBean);
        void onModifyClick(AddressBean addressBean);
        void onDeleteClick(AddressBean addressBean);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_existed_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        final AddressBean address = addresses.get(position);
        // Each full bind records the index on the holder; the click listeners below capture
        // position and address from this bind call instead.
        holder.position = position;
        if(address != null){
            holder.nameText.setText(address.getName());
            holder.phoneText.setText(address.getTel());
            // Non-empty province, city, county and detail parts are joined with no separator, e.g.
            // province "A", empty city, county "C", addr "D" gives "ACD".
            StringBuilder addressBuilder = new StringBuilder();
            if(!TextUtils.isEmpty(address.getProvince())){
                addressBuilder.append(address.getProvince());
            }
            if(!TextUtils.isEmpty(address.getCity())){
                addressBuilder.append(address.getCity());
            }
            if(!TextUtils.isEmpty(address.getCounty())){
                addressBuilder.append(address.getCounty());
            }
            if(!TextUtils.isEmpty(address.getAddr())){
                addressBuilder.append(address.getAddr());
            }
            // If every part is empty the builder is empty, and the fallback sets getAddr(), which
            // is itself empty or null at that point.
            if(!TextUtils.isEmpty(addressBuilder.toString())){
                holder.addressText.setText(addressBuilder.toString());
            } else {
                holder.addressText.setText(address.getAddr());
            }

            // Each default row bound overwrites selectedPosition, so if several entries carry "1"
            // the last one bound wins.
            if(TextUtils.equals("1", address.getIsdefault())){
                this.selectedPosition = position;
                holder.selectIcon.setImageResource(R.drawable.circle_selected);
            } else {
                holder.selectIcon.setImageResource(R.drawable.circle_unselected);
            }

            holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current default does nothing; for any other row, what follows is
                    // left to the listener.
                    if(!TextUtils.equals("1", address.getIsdefault())){
                        listener.onSetDefault(position);
                    }
                }
            });
            holder.modifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onModifyClick(address);
                    }
                }
            });
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onDeleteClick(address);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(address);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; any payload, such as the "old"/"new" strings
        // from setDefaultAddress, only refreshes the icon and selectedPosition, keeping the text
        // and listeners from the last full bind.
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        } else {
            AddressBean address = addresses.get(position);
            if(TextUtils.equals("1", address.getIsdefault())){
                this.selectedPosition = position;
                holder.selectIcon.setImageResource(R.drawable.circle_selected);
            } else {
                holder.selectIcon.setImageResource(R.drawable.circle_unselected);
            }
        }
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
        public ImageView selectIcon;
        public LinearLayout selectLayout;
        public LinearLayout modifyLayout;
        public LinearLayout deleteLayout;

        /**
         * Set on each full bind only; the payload path leaves it unchanged.
         */
        public int position;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.existed_address_name_tv);
            phoneText = (TextView) itemView.findViewById(R.id.existed_address_phone_tv);
            addressText = (TextView) itemView.findViewById(R.id.existed_address_addr_tv);
            selectIcon = (ImageView) itemView.findViewById(R.id.existed_address_select_iv);
            selectLayout = (LinearLayout) itemView.findViewById(R.id.existed_address_select_ll);
            modifyLayout = (LinearLayout) itemView.findViewById(R.id.existed_address_modify_ll);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.existed_address_delete_ll);
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Moves the default flag and rebinds both rows through the payload path; position must be a
     * valid index. Example: selectedPosition 2 and position 5 set item 2 to "0" and item 5 to "1",
     * then notify row 2 with "old" and row 5 with "new"; rebinding row 5 sets selectedPosition to
     * 5.
     */
    public void setDefaultAddress(int position) {
        // Nothing happens when selectedPosition is not below the list size, e.g. after the list
        // shrank.
        if(addresses.size() > selectedPosition){
            if(selectedPosition >= 0){
                AddressBean selectedAddress = addresses.get(selectedPosition);
                selectedAddress.setIsdefault("0");
            }
            AddressBean address = addresses.get(position);
            address.setIsdefault("1");
            if(selectedPosition >= 0){
                notifyItemChanged(selectedPosition, "old");
            }
            notifyItemChanged(position, "new");
        }
    }
}
