/*
 * Backs the card-management list with a paging adapter. When a deposit card is set, the first row
 * is a header card built by AddCardHolder; the remaining rows are paged bank cards built by
 * BankCardHolder. getView picks the holder, shifts the position past the header, then has the
 * holder fill its views and attach click handlers. Tapping a card opens an action sheet whose
 * choices run delete or upgrade flows. These flows read the activity's wallet and the shared
 * userInfo, bankCards and depositCard fields, then hand the final step to the activity or to
 * Navigator.
 */
package com.dravilor.android.mine.wallet;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.ActionSheet;
import com.dravilor.android.widget.PasswordPopupWindow;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.adapter.PagingAdapter;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.collection.AbstractListHolder;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.bean.WalletBean;
import com.dravilor.mobile.model.response.BankCardInfos;
import com.dravilor.mobile.refresh.LoadType;
import com.dravilor.mobile.widget.PasswordKeyboardView;

import java.util.List;

public class ManageCardAdapter extends PagingAdapter<BankcardBean> {
    private ManageCardActivity activity;
    /**
     * Never assigned in this class; upgradeToDeposit reads its platcust and identityNo, and asks
     * the activity to load user info when it is null.
     */
    public UserBean userInfo;
    /**
     * Bank list returned by getAllBankInfo2, read here only to check whether a card's bank code is
     * supported for upgrade; it stays null until a load succeeds.
     */
    public List<BankcardBean> bankCards;
    /**
     * Never assigned in this class; when non-null it adds one header row at position 0, and it
     * switches the upgrade flow from first-time binding to a confirmed replacement.
     */
    public BankcardBean depositCard;

    public ManageCardAdapter(ManageCardActivity context, View progress, View failed) {
        super(context, progress, failed);
        this.activity = context;
        // Starts the bank-list request at construction so the list can be in place before an
        // upgrade is requested; upgradeToDeposit starts another load if it is still null.
        loadBankCards();
    }

    @Override
    public int getCount() {
        // Counts the optional header plus the paged items, e.g. a deposit card and 3 paged cards
        // give 4 rows; with no paged list yet, only the header, if any, is counted.
        int size = 0;
        if (depositCard != null) {
            size += 1;
        }
        if (pagedList == null) {
            return size;
        }
        return size + pagedList.size();
    }

    @Override
    public void setData(AbstractListHolder<BankcardBean> holder, LoadType loadType, Boolean cached) {
        // Only delegates; the extra header row is handled in getCount and getView, not in the
        // data.
        super.setData(holder, loadType, cached);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Whatever view the superclass returns is used as is; a card row is built here only when
        // it returns null.
        convertView = super.getView(position, convertView, parent);
        if (convertView != null) return convertView;
        // A fresh layout is inflated on every call and the passed convertView is not reused, so
        // each holder starts from the layout's default text, colors and visibility.
        CardHolder cardHolder;
        if (position == 0 && depositCard != null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.manage_card_header, null);
            cardHolder = new AddCardHolder(convertView);
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_bankcard_new, null);
            cardHolder = new BankCardHolder(convertView);
        }
        // Turns the list position into an index into the paged items by skipping the header: with
        // a deposit card, row 2 binds getItem(1), while the header row gets -1, which
        // AddCardHolder never reads.
        if (depositCard != null) {
            position -= 1;
        }
        convertView.setTag(cardHolder);
        cardHolder.bindData(position);
        cardHolder.bindListener(position);
        return convertView;
    }

    /**
     * Holds the views shared by both row layouts, found by id once in the constructor; subclasses
     * recolor them and implement data binding and click handling for one adjusted position.
     */
    private abstract class CardHolder {
        protected SimpleDraweeView bankIcon;
        protected TextView bankName;
        protected TextView cardNum;
        protected TextView userName;
        protected ImageView moreIcon;
        protected RelativeLayout infoLayout;
        protected LinearLayout moreLayout;

        CardHolder(View convertView) {
            bankIcon = (SimpleDraweeView) convertView.findViewById(R.id.bankcard_item_bankicon_iv);
            bankName = (TextView) convertView.findViewById(R.id.bankcard_item_bankname_tv);
            infoLayout = (RelativeLayout) convertView.findViewById(R.id.bankcard_info_rl);
            userName = (TextView) convertView.findViewById(R.id.bankcard_item_username_tv);
            cardNum = (TextView) convertView.findViewById(R.id.bankcard_item_banknum_tv);
            moreIcon = (ImageView) convertView.findViewById(R.id.bankcard_item_more);
            moreLayout = (LinearLayout) convertView.findViewById(R.id.bankcard_item_more_ll);
        }

        public abstract void bindData(int position);

        public abstract void bindListener(int position);
    }

    //输入支付密码确认解绑
    private void showUnbindPasswordDialog() {
        final PasswordPopupWindow popupWindow = new PasswordPopupWindow(activity);
        final PasswordKeyboardView.PasswordViewModel passwordViewModel = new PasswordKeyboardView.PasswordViewModel();
        passwordViewModel.hint = "";
        passwordViewModel.errorText = "确认解绑";
        passwordViewModel.cancelable = true;
        passwordViewModel.secure = false;
        passwordViewModel.title = "输入支付密码";
        popupWindow.setBuilder(passwordViewModel);
        popupWindow.setListener(new PasswordPopupWindow.PasswordPopupListener() {
            @Override
            public void onViewClicked(View view) {
                popupWindow.dismiss();
            }

            @Override
            public void onTextEntered(String password) {
            }

            @Override
            public void onItemConfirmed(int itemId) {
            }

            @Override
            public void onItemSkipped(int itemId) {
                activity.clearRechargeCard(passwordViewModel.password);
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * Binds the header row from depositCard alone, so the position argument plays no part; the
     * header uses color common_c1 for its texts and its own more-icon background.
     */
    private class AddCardHolder extends CardHolder {
        private LinearLayout addLayout;

        AddCardHolder(View convertView) {
            super(convertView);
            addLayout = (LinearLayout) convertView.findViewById(R.id.bankcard_add);
            bankName.setTextColor(activity.getResources().getColor(R.color.common_c1));
            cardNum.setTextColor(activity.getResources().getColor(R.color.common_c1));
            userName.setTextColor(activity.getResources().getColor(R.color.common_c1));
            moreIcon.setBackgroundResource(R.drawable.deposit_card_more);
        }

        @Override
        public void bindData(int position) {
            // With no deposit card only the add-card area shows; infoLayout is made INVISIBLE
            // rather than GONE, so it still takes up its space in the layout.
            if (depositCard != null) {
                addLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                BankcardBean bankCard = depositCard;
                infoLayout.setVisibility(View.VISIBLE);
                String cardNum = bankCard.getCardNo();
                // other_bank_icon is the placeholder image passed to the loader for this card's
                // picture URL.
                ImageLoader2.displayImage(bankCard.getPicUrl(), bankIcon, R.drawable.other_bank_icon);
                // Type 3 appends the credit-card label and type 2 the debit-card label; any other
                // type shows the bank name alone.
                if (bankCard.getType() == 3) {
                    bankName.setText("" + bankCard.getBankName() + "  信用卡");
                } else if (bankCard.getType() == 2) {
                    bankName.setText("" + bankCard.getBankName() + "  储蓄卡");
                } else {
                    bankName.setText("" + bankCard.getBankName() + "");
                }

                // Masks the holder name to its first character plus one asterisk per remaining
                // character, e.g. a three-character name shows its first character and two
                // asterisks; a blank name leaves the layout's text in place.
                if (!ValidationUtil.isBlank(bankCard.getUserName()) && bankCard.getUserName().length() >= 1) {
                    String name = bankCard.getUserName().substring(0, 1);
                    for (int i = 1; i < bankCard.getUserName().length(); i++) {
                        name += "*";
                    }
                    userName.setText("持卡人  " + name);
                }
                // Shows three masked groups and then the last four characters, e.g. a number
                // ending in 7890 displays those four digits; a number shorter than four characters
                // leaves the field as inflated.
                if (cardNum != null && cardNum.length() >= 4) {
                    String lastNum = cardNum.substring(cardNum.length() - 4, cardNum.length());
                    String firstNum = cardNum.substring(0, 3);
                    this.cardNum.setText("* * * *    * * * *    * * * *   " + lastNum);
                }
            } else {
                addLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void bindListener(int position) {
            final BankcardBean item = depositCard;
            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens bank-card binding with style 9, the same style upgradeToDeposit uses
                    // when the user still has to open a deposit account.
                    Navigator.openBindBankCard(9);
                }
            });
            //卡片点击事件
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheet.Builder actionSheet = ActionSheet.createBuilder(activity, activity.getFragmentManager());
                    actionSheet.setCancelButtonTitle("取消");
                    actionSheet.setOtherButtonTitles(new String[]{"删除该卡"});
                    actionSheet.setListener(new ActionSheet.OnSheetActionListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        //根据点击事件回调
                        @Override
                        public void onItemClick(ActionSheet actionSheet, int position) {
                            // The sheet has a single option, so the clicked position is not
                            // inspected.
                            if (activity instanceof ManageCardActivity) {
                                WalletBean wallet = activity.getWallet();
                                if (wallet != null) {
                                    // Any nonzero frozen amount, deposit or ordinary, blocks
                                    // removal with a one-button notice; a null wallet makes the
                                    // tap do nothing at all.
                                    if (wallet.getDepositFrozenF() != 0 || wallet.getFrozenF() != 0) {
                                        showSingleButtonDialog("提示", "账户余额提现中，暂不能解绑", "我知道了");
                                        return;
                                    }
                                    //删除存管绑卡
                                    new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                                            //标题
                                            .setContent("提示")
                                            //提示
                                            .setTitle("是否删除该卡")
                                            .setCancelable(false)
                                            .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                                                @Override
                                                //点击取消
                                                public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                                    builder.dismissExisting();
                                                }

                                                @Override
                                                //点击确认解绑
                                                public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                                                    // Removal is delegated to the activity with a null
                                                    // argument; the dialog is closed only after the
                                                    // request has been handed over.
                                                    activity.clearRechargeCard(null);
                                                    builder.dismissExisting();
                                                }

                                                @Override
                                                public void onDismiss() {

                                                }
                                            })
                                            .show();
                                }
                            }
                        }

                    }).show();

                }
            });
        }
    }

    /**
     * Binds one paged card; it finds the shared views again plus titleLayout and colors the bank
     * name with common_c2 and the other texts with common_c3.
     */
    private class BankCardHolder extends CardHolder {
        LinearLayout titleLayout;

        BankCardHolder(View convertView) {
            super(convertView);
            bankIcon = (SimpleDraweeView) convertView.findViewById(R.id.bankcard_item_bankicon_iv);
            bankName = (TextView) convertView.findViewById(R.id.bankcard_item_bankname_tv);
            cardNum = (TextView) convertView.findViewById(R.id.bankcard_item_banknum_tv);
            userName = (TextView) convertView.findViewById(R.id.bankcard_item_username_tv);
            titleLayout = (LinearLayout) convertView.findViewById(R.id.consume_card_list_title);
            bankName.setTextColor(activity.getResources().getColor(R.color.common_c2));
            cardNum.setTextColor(activity.getResources().getColor(R.color.common_c3));
            userName.setTextColor(activity.getResources().getColor(R.color.common_c3));
            moreIcon.setBackgroundResource(R.drawable.consume_card_more);
        }

        @Override
        public void bindData(int position) {
            // The title strip in the item layout is hidden on every bind in this list.
            titleLayout.setVisibility(View.GONE);
            BankcardBean item = getItem(position);
            // getItem comes from the superclass; a null item leaves the row with the layout's
            // defaults.
            if (item == null) return;
            // Passes 0 as the placeholder, whereas the header passes other_bank_icon.
            ImageLoader2.displayImage(item.getPicUrl(), bankIcon, 0);
            if (item.getType() == 3) {
                bankName.setText("" + item.getBankName() + " 信用卡");
            } else if (item.getType() == 2) {
                bankName.setText("" + item.getBankName() + "  储蓄卡");
            } else {
                bankName.setText("" + item.getBankName() + "");
            }
            // Same masking rule as the header, but read from getRealName instead of getUserName.
            if (!ValidationUtil.isBlank(item.getRealName()) && item.getRealName().length() >= 1) {
                String name = item.getRealName().substring(0, 1);
                for (int i = 1; i < item.getRealName().length(); i++) {
                    name += "*";
                }
                userName.setText("持卡人  " + name);
            }
            // Same last-four-digits display as the header row.
            String cardNum = item.getCardNo();
            if (cardNum != null && cardNum.length() >= 4) {
                String lastNum = cardNum.substring(cardNum.length() - 4, cardNum.length());
                String firstNum = cardNum.substring(0, 3);
                this.cardNum.setText("* * * *    * * * *    * * * *   " + lastNum);
            }
        }

        @Override
        public void bindListener(int position) {
            // Without an item no click handler is attached, so tapping the row does nothing.
            final BankcardBean bankcard = getItem(position);
            if (bankcard == null) return;
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheet.Builder actionSheet = ActionSheet.createBuilder(activity, activity.getFragmentManager());
                    actionSheet.setCancelButtonTitle("取消");
                    actionSheet.setOtherButtonTitles(new String[]{"删除该卡", "升级为存管卡"});
                    actionSheet.setListener(new ActionSheet.OnSheetActionListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        //删除视图界面弹出框
                        @Override
                        public void onItemClick(ActionSheet actionSheet, int which) {
                            // Indices follow the order of the button titles: 0 is delete and 1 is
                            // upgrade to deposit card; any other value does nothing.
                            if (which == 0) {
                                deleteCard(bankcard);
                            } else if (which == 1) {
                                upgradeToDeposit(bankcard);
                            }
                        }
                    }).show();

                }
            });
        }

        /**
         * Confirms with the unbind_card_confirm string; the right button has the activity unbind
         * by the card's id and the left button only closes the dialog.
         */
        public void deleteCard(final BankcardBean bankcard) {
            new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                    //标题
                    .setContent("提示")
                    //提示
                    .setTitle(activity.getResources().getString(R.string.unbind_card_confirm))
                    .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            if (activity instanceof ManageCardActivity) {
                                activity.unbindCard(bankcard.getId());
                            }
                            builder.dismissExisting();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    })
                    .show();
        }
    }

    /**
     * Shows nothing when any of the three texts is null or empty, since TextUtils.isEmpty treats
     * both the same.
     */
    public void showSingleButtonDialog(String title, String contentText, String btnText) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(contentText) || TextUtils.isEmpty(btnText)) {
            return;
        }
        new SingleButtonDialog.Builder(activity)
                //标题
                .setTitle(title)
                .setContent(contentText)
                .setContentGravity(Gravity.CENTER)
                .setBtnString(btnText)
                .show();
    }

    /**
     * Passes title to setContent and content to setTitle, the same pairing the inline dialogs in
     * this class use for their heading and question texts.
     */
    public void showConfirmDialog(@NonNull String title, @NonNull String content, @NonNull String btnTextRight, @NonNull String btnTextLeft, TwoButtonDialog.TwoButtonDialogListener listener) {
        new TwoButtonDialog.TwoButtonDialogBuilder(activity)
                .setContent(title)
                .setTitle(content)
                .setRightText(btnTextRight)
                .setLeftText(btnTextLeft)
                .setListener(listener)
                .show();
    }

    public void loadBankCards() {
        // The request is registered with the activity through addRequest; a success with a null
        // body and any error both leave bankCards unchanged, so it stays null until a load
        // succeeds.
        activity.addRequest(MainHttp.getAllBankInfo2(new ResultCallback<BankCardInfos>() {
            @Override
            public void onSuccess(BankCardInfos bankCards) {
                if (bankCards != null) {
                    ManageCardAdapter.this.bankCards = bankCards.getBankInfos();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String code, String message) {
            }
        }));
    }

    public void navigateTo(int style) {
        // Thin wrapper over Navigator, used by the open-account confirm in upgradeToDeposit.
        Navigator.openBindBankCard(style);
    }

    /**
     * Walks a chain of checks before a card may become the deposit card; each failing check either
     * sets a message, opens a confirm dialog, or starts a load and returns, and a null wallet
     * skips everything.
     */
    public void upgradeToDeposit(final BankcardBean bankcard) {
        String message;
        WalletBean wallet = activity.getWallet();
        if (wallet != null) {
            // A nonzero frozen amount of either kind refuses the upgrade with the notice about a
            // withdrawal in progress from the old wallet.
            if (wallet.getDepositFrozenF() != 0 || wallet.getFrozenF() != 0) {
                message = "你的旧钱包有余额提现中，暂不能升级";
            } else if (userInfo == null) {
                // Only asks the activity to load user info and returns without feedback; nothing
                // here retries, so the upgrade proceeds only on a later call.
                activity.loadUserInfo();
                return;
            } else if (TextUtils.isEmpty(userInfo.getPlatcust())) {
                showConfirmDialog("提示", "请先开通存管帐户", "立即开通", "取消", new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        navigateTo(9);
                        builder.dismissExisting();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                return;
            } else if (!TextUtils.isEmpty(userInfo.identityNo) && userInfo.identityNo.equals(bankcard.getIdCardNo())) {
                // If the bank list has not arrived, a load is started and the call ends silently,
                // just as with missing user info.
                if (bankCards == null) {
                    loadBankCards();
                    return;
                }
                boolean isSupport = false;
                // A card is supported when any listed bank has a non-null code equal to the card's
                // bank code; the loop stops at the first match.
                for (BankcardBean item : bankCards) {
                    if (item.getBankCode() != null && item.getBankCode().equals(bankcard.getBankCode())) {
                        isSupport = true;
                        break;
                    }
                }
                if (!isSupport) {
                    message = "该卡不属于存管账户支持用卡\n无法升级为存管卡";
                } else if (depositCard == null) {
                    Navigator.openBindBankCardWithCard(10, bankcard);
                    return;
                } else {
                    showConfirmDialog("提示", "是否替换现有存管卡", "替换", "取消", new TwoButtonDialog.TwoButtonDialogListener() {
                        @Override
                        public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            builder.dismissExisting();
                        }

                        @Override
                        public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                            Navigator.openBindBankCardWithCard(4, bankcard);
                            builder.dismissExisting();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    return;
                }
            } else {
                message = "该卡持卡人与实名认证不符\n无法升级为存管卡";
            }
            // Reached only by the paths that set message: a frozen balance, an unsupported bank
            // and an identity mismatch.
            showSingleButtonDialog("提示", message, "我知道了");
        }
    }
}
