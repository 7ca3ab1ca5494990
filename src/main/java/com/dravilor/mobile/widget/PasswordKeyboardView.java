/*
 * A six-digit PIN entry built from a data-bound layout: six TextView slots above a 12-cell
 * GridView keypad. Keypad taps write a digit into the next slot or clear the last one, and
 * currentIndex tracks the last filled slot. One TextWatcher shared by every slot reacts after each
 * change: once all six are filled it joins them into password, copies it to the view model,
 * reports it to the listener and may enable the confirm button, and it repaints every slot.
 * setViewModel and setListener bind those objects into the layout, and setViewModel also resets
 * the entry.
 */
package com.dravilor.mobile.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.widget.PasswordPopupWindow;
import com.dravilor.mobile.widget.password.PasswordViewBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ClassName PasswordKeyboardView
 * Description: 数字键盘密码输入控件
 */
public class PasswordKeyboardView extends RelativeLayout implements View.OnClickListener {
    /**
     * Receives the finished password and is bound into the layout as its presenter.
     */
    private PasswordPopupWindow.PasswordPopupListener passwordListener;

    /**
     * password digit views
     */
    private TextView[] pwdViews;

    /**
     * index of the last entered digit
     */
    private int currentIndex = -1;

    /**
     * key board button
     */
    private ArrayList<Map<String, String>> keys;

    private GridView keyboardGrid;

    //输入控件的根View
    private View rootView;

    private Context context;

    /**
     * Rebuilt only when all six slots are filled, so it keeps the last complete entry after a
     * digit is deleted.
     */
    private String password = "";

    public PasswordViewBinding binding;

    private PasswordViewModel viewModel;

    public PasswordKeyboardView(Context context) {
        this(context, null);
    }

    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflated with no parent, then added as this view's child by addView at the end of the
        // constructor.
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()),
                R.layout.layout_password_view, null, false);

        rootView = binding.getRoot();
        keys = new ArrayList<>();
        // Array order is entry order: index i receives the (i+1)th digit.
        pwdViews = new TextView[6];
        pwdViews[0] = (TextView) rootView.findViewById(R.id.tv_pass1);
        pwdViews[1] = (TextView) rootView.findViewById(R.id.tv_pass2);
        pwdViews[2] = (TextView) rootView.findViewById(R.id.tv_pass3);
        pwdViews[3] = (TextView) rootView.findViewById(R.id.tv_pass4);
        pwdViews[4] = (TextView) rootView.findViewById(R.id.tv_pass5);
        pwdViews[5] = (TextView) rootView.findViewById(R.id.tv_pass6);
        keyboardGrid = (GridView) rootView.findViewById(R.id.gv_keybord);
        // Must run after the slots and grid are found, since it attaches the adapter and a watcher
        // to each slot.
        setupKeyboard();
        addView(rootView);
    }


    private void setupKeyboard() {
        // Builds 12 keys in grid order: positions 0-8 hold 1-9, position 9 is blank, 10 holds 0,
        // and 11 is blank and acts as backspace.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if ((i == 10) || (i == 12)) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            }
            keys.add(map);
        }

        // keyAdapter is a field initializer, which Java runs before the constructor body, so it
        // already exists here.
        keyboardGrid.setAdapter(keyAdapter);
        keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions 0-8 and 10 are digits; a tap on position 9 does nothing.
                if ((position < 11) && (position != 9)) {
                    // Accepts digits only while fewer than six are in: the pre-increment moves
                    // from the last filled slot to the next one, so -1 becomes 0 and slot 0 gets
                    // the digit; at 5 further digits are ignored.
                    if ((currentIndex >= -1) && (currentIndex < 5)) {
                        pwdViews[++currentIndex].setText(keys.get(position).get("name"));
                    }
                } else {
                    if (position == 11) {//回退
                        // Allowed while currentIndex is 0 or more; the post-decrement clears the
                        // last filled slot and steps back, so 2 clears slot 2 and leaves 1. In
                        // both branches the index changes before setText runs, so the watcher
                        // already sees the new count.
                        if ((currentIndex - 1) >= -1) {
                            pwdViews[currentIndex--].setText("");
                        }
                    }
                }
            }
        });

        // Shared by all six slots and reads currentIndex rather than the edited text, so it
        // depends on the index being updated before each setText.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // currentIndex 5 means all six slots are filled.
                if (currentIndex > 4) {
                    // Joined in slot order, giving a six-digit string.
                    password = "";
                    for (TextView pwdView : pwdViews) {
                        password += pwdView.getText().toString();
                    }
                    if (null != viewModel) {
                        viewModel.password = password;
                    }
                    if(passwordListener != null){
                        passwordListener.onTextEntered(password);
                    }

                    // With buttonLocked the button keeps its state; without a view model it is
                    // never touched.
                    if (viewModel != null) {
                        if (!viewModel.buttonLocked)
                            binding.confirmButton.setEnabled(true);
                    }
                } else {
                    if (viewModel != null) {
                        if (!viewModel.buttonLocked)
                            binding.confirmButton.setEnabled(false);
                    }
                }

                //输入框TextView显示效果
                for (int i = 0; i < pwdViews.length; i++) {
                    // Slots up to currentIndex get the filled background and the rest the empty
                    // one; at 2, slots 0-2 are filled.
                    pwdViews[i].setBackgroundResource(currentIndex < i ? R.drawable.shape_item_password : R.drawable.shape_item_password_true);
                }
                // With nothing entered, slot 0 still gets the filled background.
                if (currentIndex == -1) {
                    pwdViews[0].setBackgroundResource(R.drawable.shape_item_password_true);
                }
            }
        };

        for (TextView pwdView : pwdViews) {
            pwdView.addTextChangedListener(watcher);
        }
    }


    /**
     * number adapter
     */
    BaseAdapter keyAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KeyViewHolder holder;
            if (convertView == null) {
                // Child views are looked up once per inflated cell and reused through the tag.
                convertView = View.inflate(context, R.layout.item_gride, null);
                holder = new KeyViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.btn_keys);
                holder.backspaceIcon = (ImageView) convertView.findViewById(R.id.backspace_iv);
                convertView.setTag(holder);
            } else {
                holder = (KeyViewHolder) convertView.getTag();
            }
            // Hidden first because a reused cell may have shown the backspace icon.
            holder.backspaceIcon.setVisibility(View.GONE);
            holder.label.setText(keys.get(position).get("name"));
            // The blank cell at position 9 gets the key background and a disabled label.
            if ((position == 9)) {
                holder.label.setBackgroundResource(R.drawable.selector_key_del);
                holder.label.setEnabled(false);
            }
            //删除键使用
            if (position == 11) {
                // Position 11 shows the backspace icon over its blank label.
                holder.backspaceIcon.setVisibility(View.VISIBLE);
                holder.label.setBackgroundResource(R.drawable.selector_key_del);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return keys.get(position);
        }

        @Override
        public int getCount() {
            return keys.size();
        }
    };

    public void setTitle(String title) {
        // Looked up on each call, so the layout must contain title_input_pwd.
        TextView titleView = (TextView) rootView.findViewById(R.id.title_input_pwd);
        titleView.setText(title);
    }

    /**
     * Same as setViewModel.
     */
    public void setBuilder(PasswordViewModel builder) {
        this.setViewModel(builder);
    }

    public void setViewModel(PasswordViewModel viewModel) {
        this.viewModel = viewModel;
        // The model is bound as the layout's keyboardListener variable.
        binding.setKeyboardListener(viewModel);
        // Reset before the slots are cleared, so each setText runs the watcher with the index at
        // -1, which disables the confirm button unless locked and repaints all slots empty with
        // slot 0 highlighted.
        currentIndex = -1;
        if (pwdViews != null) {
            for (TextView pwdView : pwdViews) {
                pwdView.setText("");
            }
        }
    }

    public void setListener(PasswordPopupWindow.PasswordPopupListener listener) {
        this.passwordListener = listener;
        // Also bound into the layout as its presenter variable.
        binding.setPresenter(passwordListener);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Settings object for the keypad; this class writes password and reads buttonLocked, and uses
     * none of the other fields.
     */
    public static class PasswordViewModel {
        public boolean cancelable = false;
        public boolean secure = false;
        public String hint;
        public String errorText;
        public String title;
        public String password;
        // when set, the confirm button's enabled state is left untouched
        public boolean buttonLocked = false;
    }

    /**
     * buttons
     */
    public final class KeyViewHolder {
        /**
         * Label shows the key's digit; backspaceIcon is shown only on the backspace cell.
         */
        public TextView label;
        public ImageView backspaceIcon;
    }
}
