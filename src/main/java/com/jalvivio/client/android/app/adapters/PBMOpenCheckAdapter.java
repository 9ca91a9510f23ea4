/*
 * Renders each entry of an open check as one RecyclerView row. An entry is a menu item with its
 * modifiers and discounts, a combo, a check-level discount, a tender or a service charge.
 * onBindViewHolder picks the first non-null getter of the Items entry and fills the holder's six
 * text views. Modifier and discount lines are joined with "\n" into one multi-line TextView,
 * beside a parallel price string, so line k of the name view and line k of the price view describe
 * the same entry. Prices arrive as strings: they are parsed with Double.parseDouble only to choose
 * a branch, and are printed as received after the pbm_currency_sign string. Holder margins are
 * fractions of containerWidth and containerHeight, so both must be set before any holder is
 * created.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.ComboItem;
import com.jalvivio.client.android.api.DiscountAndServiceChargeItem;
import com.jalvivio.client.android.api.DiscountItem;
import com.jalvivio.client.android.api.Items;
import com.jalvivio.client.android.api.MenuItem;
import com.jalvivio.client.android.api.Modifiers;
import com.jalvivio.client.android.api.ServiceChargeItem;
import com.jalvivio.client.android.api.TenderItem;
import com.jalvivio.client.android.app.R;

import java.util.List;

/**
 * Adapter class to set the details for Open Check response.
 **/
public class PBMOpenCheckAdapter extends RecyclerView.Adapter<PBMOpenCheckAdapter.MyViewHolder> {
    /**
     * Rows to show, one per adapter position; stored by reference, so changes to the caller's list
     * appear after a notify call.
     */
    public List<Items> itemList;
    public Context context;
    public Typeface typeface;
    /**
     * Size of the hosting container; every holder constructor reads these two fields to scale its
     * margins, so they must be set before holders exist.
     */
    public int containerWidth;
    public int containerHeight;

    /**
     * Holds the six text views of one row and sets their margins once, at creation; binding
     * changes only text, color, visibility and, for tenders, alignment rules.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName, modifierName, amount, modifierAmount, discountName, discountPrice;

        public MyViewHolder(View view) {
            super(view);
            itemName = view.findViewById(R.id.tvItemName);
            modifierName = view.findViewById(R.id.tvModifierName);
            amount = view.findViewById(R.id.tvAmount);
            modifierAmount = view.findViewById(R.id.tvModifiAmount);
            discountName = view.findViewById(R.id.tvDiscountName);
            discountPrice = view.findViewById(R.id.tvDiscountPrice);

            // Example: with containerWidth 1080 and containerHeight 1920, contentPadding is (int)
            // 16.524 = 16 and paddingVertical is (int) 17.088 = 17, so the item name gets 16 at
            // the sides and 34 above and below.
            int contentPadding = (int) (0.0153 * containerWidth);
            int paddingVertical = (int) (0.0089 * containerHeight);

            RelativeLayout.LayoutParams layoutParams;

            layoutParams = (RelativeLayout.LayoutParams) itemName.getLayoutParams();
            layoutParams.setMargins(contentPadding, paddingVertical * 2, contentPadding, paddingVertical * 2);
            itemName.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) modifierName.getLayoutParams();
            // The modifier name is indented by twice the horizontal padding and has no top margin,
            // so it sits directly under the item name.
            layoutParams.setMargins(contentPadding * 2, 0, contentPadding, paddingVertical * 2);
            modifierName.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) amount.getLayoutParams();
            // Amount columns use four times the horizontal padding on the end side, e.g. 64 for
            // the 1080 example, which keeps prices clear of the row edge.
            layoutParams.setMargins(contentPadding, paddingVertical * 2, contentPadding * 4, paddingVertical * 2);
            amount.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) modifierAmount.getLayoutParams();
            layoutParams.setMargins(contentPadding, 0, contentPadding * 4, paddingVertical * 2);
            modifierAmount.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) discountName.getLayoutParams();
            layoutParams.setMargins(contentPadding * 2, 0, contentPadding, paddingVertical * 2);
            discountName.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) discountPrice.getLayoutParams();
            layoutParams.setMargins(contentPadding, 0, contentPadding * 4, paddingVertical * 2);
            discountPrice.setLayoutParams(layoutParams);

            if ((modifierName == null && TextUtils.isEmpty((CharSequence) modifierName)) || (modifierAmount == null && (TextUtils.isEmpty((CharSequence) modifierName)))) {
                layoutParams = (RelativeLayout.LayoutParams) itemName.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                itemName.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) amount.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                amount.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Only the second typeface is stored and applied to the text views.
     */
    public PBMOpenCheckAdapter(Context context, List<Items> items, Typeface defaultTypeface, Typeface typeface, int containerWidth, int containerHeight) {
        this.context = context;
        this.itemList = items;
        this.typeface = typeface;
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row layout params of the parent's type,
        // while RecyclerView does the attaching itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_pbm_open_check_list_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PBMOpenCheckAdapter.MyViewHolder holder, int position) {

        double parseValue = 0.0;
        holder.itemName.setTypeface(typeface);
        holder.modifierName.setTypeface(typeface);
        holder.amount.setTypeface(typeface);
        holder.discountName.setTypeface(typeface);
        holder.discountPrice.setTypeface(typeface);
        holder.modifierAmount.setTypeface(typeface);

        // A null list binds nothing, and the holder keeps whatever it showed before.
        if (itemList != null) {
            // The entry kinds are tried in a fixed order: menu item, combo, discount, tender, then
            // service charge. The first non-null one is shown, and an entry with none of them
            // leaves the holder unchanged.
            if (itemList.get(position).getMenuItem() != null) {
                MenuItem menuItem = itemList.get(position).getMenuItem();
                // parseDouble throws for a null or non-numeric price, so every price string
                // reaching this adapter must be numeric.
                double price = Double.parseDouble(menuItem.getMenuItemParams().getPrice());
                // Both branches show the name and the raw price text. Only the non-negative branch
                // applies the loyalty styling; for example, "-2.50" takes the else branch and
                // prints the currency sign followed by "-2.50".
                if (price >= 0) {
                    holder.amount.setVisibility(View.VISIBLE);
                    holder.itemName.setVisibility(View.VISIBLE);
                    holder.itemName.setText(menuItem.getMenuItemParams().getName());
                    holder.amount.setText(context.getResources().getString(R.string.pbm_currency_sign) + menuItem.getMenuItemParams().getPrice());

                    // Names containing "Px Loyalty Accr" are dimmed. A zero price such as "0.00"
                    // parses to 0.0, and the amount is then made INVISIBLE, so its space in the
                    // row is kept.
                    if (menuItem.getMenuItemParams().getName().contains("Px Loyalty Accr")) {
                        holder.itemName.setTextColor(ContextCompat.getColor(context, R.color.low_contrast_color));
                        if (Double.parseDouble(menuItem.getMenuItemParams().getPrice()) == parseValue) {
                            holder.amount.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.amount.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.itemName.setVisibility(View.VISIBLE);
                    holder.amount.setVisibility(View.VISIBLE);

                    holder.itemName.setText(menuItem.getMenuItemParams().getName());
                    holder.amount.setText(context.getResources().getString(R.string.pbm_currency_sign) + menuItem.getMenuItemParams().getPrice());
                }

                // A null list hides and clears the modifier views below. A non-null but empty list
                // skips the loop, so the views keep their inflated state.
                if (menuItem.getMenuItemParams().getItemModifiers() != null) {
                    List<Modifiers> itemModifiers = menuItem.getMenuItemParams().getItemModifiers();

                    // Names and prices grow in parallel, one line per modifier. With S as the
                    // currency-sign string, modifiers Cheese 1.00, No onion 0.00 and Bacon 2.00
                    // give "Cheese\nNo onion\nBacon" and "S1.00\n  \nS2.00".
                    String modifierNames = "";
                    String modifierPrices = "";
                    for (int i = 0; i < itemModifiers.size(); i++) {
                        // A modifier with a negative price takes the first branch below and is
                        // listed with its price.
                        if (Double.parseDouble(itemModifiers.get(i).getPrice()) != parseValue) {
                            // Comparing with "" avoids a leading newline on the first line.
                            if (modifierNames.equals("")) {
                                modifierNames = itemModifiers.get(i).getName();
                            } else {
                                modifierNames += "\n" + itemModifiers.get(i).getName();
                            }

                            if (modifierPrices.equals("")) {
                                modifierPrices += context.getResources().getString(R.string.pbm_currency_sign) + itemModifiers.get(i).getPrice();
                            } else {
                                modifierPrices += "\n" + context.getResources().getString(R.string.pbm_currency_sign) + itemModifiers.get(i).getPrice();
                            }

                            // The views are rewritten on each pass, so after the loop they hold
                            // the full joined strings.
                            holder.modifierName.setText(modifierNames);
                            holder.modifierAmount.setText(modifierPrices);
                            holder.modifierName.setVisibility(View.VISIBLE);
                            holder.modifierAmount.setVisibility(View.VISIBLE);

                            // Names starting with "PI-" and ending with "**" are dimmed and their
                            // price column is hidden; this look applies only when every modifier
                            // of the item is so marked.
                            if (allModifiersMarked(itemModifiers)) {
                                // allModifiersMarked looks at the whole list, so it gives the same
                                // answer on every pass for this item.
                                holder.modifierAmount.setVisibility(View.INVISIBLE);
                                holder.modifierName.setTextColor(ContextCompat.getColor(context, R.color.low_contrast_color));
                                holder.modifierName.setText(modifierNames);
                            } else {
                                holder.modifierName.setText(modifierNames);
                                holder.modifierName.setVisibility(View.VISIBLE);
                                holder.modifierAmount.setText(modifierPrices);
                                holder.modifierAmount.setVisibility(View.VISIBLE);
                            }
                        } else if (Double.parseDouble(itemModifiers.get(i).getPrice()) == parseValue) {
                            holder.modifierName.setVisibility(View.VISIBLE);
                            holder.modifierAmount.setVisibility(View.GONE);
                            if (modifierNames.equals("")) {
                                modifierNames = itemModifiers.get(i).getName();
                            } else {
                                modifierNames += "\n" + itemModifiers.get(i).getName();
                            }

                            // A zero price adds two spaces instead of a price. Because a first
                            // zero entry leaves "  " rather than "", later prices still get their
                            // "\n" prefix, and the lines stay aligned.
                            if (modifierPrices.equals("")) {
                                modifierPrices += "" + " " + "" + " ";
                            } else {
                                modifierPrices += "\n" + " " + " ";
                            }

                            holder.modifierName.setText(modifierNames);
                            holder.modifierAmount.setText(modifierPrices);

                            if (allModifiersMarked(itemModifiers)) {
                                holder.modifierAmount.setVisibility(View.INVISIBLE);
                                holder.modifierName.setTextColor(ContextCompat.getColor(context, R.color.low_contrast_color));
                                holder.modifierName.setText(modifierNames);
                            } else {
                                holder.modifierAmount.setText(modifierPrices);
                                holder.modifierName.setText(modifierNames);
                                holder.modifierAmount.setVisibility(View.VISIBLE);
                                holder.modifierName.setVisibility(View.VISIBLE);
                                holder.modifierName.setTextColor(ContextCompat.getColor(context, R.color.secondary_color));
                            }
                        }
                    }
                } else {
                    holder.modifierName.setVisibility(View.GONE);
                    holder.modifierAmount.setVisibility(View.GONE);
                    holder.modifierName.setText("");
                    holder.modifierAmount.setText("");
                }

                // Discount lines are joined like modifiers. Positive and negative prices add their
                // raw text, and zero adds two spaces. A "NaN" price fails all three comparisons,
                // so that discount is skipped.
                if (menuItem.getMenuItemParams().getDiscount() != null) {
                    List<DiscountAndServiceChargeItem> discountList = menuItem.getMenuItemParams().getDiscount();

                    String name = "";
                    String amount = "";

                    for (int j = 0; j < discountList.size(); j++) {

                        if (Double.parseDouble(discountList.get(j).getPrice()) > 0) {
                            holder.discountName.setVisibility(View.VISIBLE);
                            holder.discountPrice.setVisibility(View.VISIBLE);
                            if (name.equals("")) {
                                name = discountList.get(j).getName();
                            } else {
                                name += "\n" + discountList.get(j).getName();
                            }

                            if (amount.equals("")) {
                                amount = discountList.get(j).getPrice();
                            } else {
                                amount += "\n" + discountList.get(j).getPrice();
                            }
                            holder.discountName.setText(name);
                            // The currency sign is put once in front of the joined string, so only
                            // the first line carries it: amounts "5.00" and "3.00" show as
                            // "S5.00\n3.00".
                            holder.discountPrice.setText(context.getResources().getString(R.string.pbm_currency_sign) + amount);
                            holder.discountPrice.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                            holder.discountName.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                        } else if (Double.parseDouble(discountList.get(j).getPrice()) == parseValue) {
                            holder.discountName.setVisibility(View.VISIBLE);
                            // Visibility is decided from the lines gathered before this entry's
                            // padding is added. A first discount of zero leaves the price view
                            // GONE, and a later positive discount sets it VISIBLE again.
                            holder.discountPrice.setVisibility(amount.trim().isEmpty() ? View.GONE : View.VISIBLE);
                            if (name.equals("")) {
                                name = discountList.get(j).getName();
                            } else {
                                name += "\n" + discountList.get(j).getName();
                            }

                            if (amount.equals("")) {
                                amount += "" + " " + "" + " ";
                            } else {
                                amount += "\n" + " " + " ";
                            }


                            holder.discountName.setText(name);
                            holder.discountPrice.setText(context.getResources().getString(R.string.pbm_currency_sign) + amount);
                            holder.discountName.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                            holder.discountPrice.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                        } else if (Double.parseDouble(discountList.get(j).getPrice()) < parseValue) {
                            holder.discountName.setVisibility(View.VISIBLE);
                            holder.discountPrice.setVisibility(View.VISIBLE);
                            if (name.equals("")) {
                                name = discountList.get(j).getName();
                            } else {
                                name += "\n" + discountList.get(j).getName();
                            }

                            if (amount.equals("")) {
                                amount = discountList.get(j).getPrice();
                            } else {
                                amount += "\n" + discountList.get(j).getPrice();
                            }
                            holder.discountName.setText(name);
                            holder.discountPrice.setText(context.getResources().getString(R.string.pbm_currency_sign) + amount);
                            holder.discountPrice.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                            holder.discountName.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                        }
                    }
                } else {
                    // Without a discount list, both discount views are hidden and cleared.
                    holder.discountName.setVisibility(View.GONE);
                    holder.discountPrice.setVisibility(View.GONE);
                    holder.discountName.setText("");
                    holder.discountPrice.setText("");
                }
            } else if (itemList.get(position).getComboItem() != null) {
                ComboItem comboItem = itemList.get(position).getComboItem();
                // When the combo's params are null, name and amount keep their earlier text, and
                // the members below may still fill them.
                if (comboItem.getComboItemParams() != null) {
                    holder.itemName.setText(comboItem.getComboItemParams().getName());
                    holder.amount.setText(context.getResources().getString(R.string.pbm_currency_sign) + comboItem.getComboItemParams().getPrice());
                    holder.itemName.setVisibility(View.VISIBLE);
                    holder.amount.setVisibility(View.VISIBLE);
                }

                // The row keeps the combo's own name and price; modifiers of all members are
                // listed together.
                if (comboItem.getComboMenuItem() != null) {
                    List<MenuItem> comboMenuItemList = comboItem.getComboMenuItem();

                    String modifierNames = "";
                    String modifierPrices = "";

                    for (int i = 0; i < comboMenuItemList.size(); i++) {
                        MenuItem menuItem = comboMenuItemList.get(i);

                        // A zero or positive price leaves the combo's name and price; a negative
                        // price replaces both.
                        if (Double.parseDouble(menuItem.getMenuItemParams().getPrice()) < 0) {
                            holder.itemName.setText(menuItem.getMenuItemParams().getName());
                            holder.amount.setText(context.getResources().getString(R.string.pbm_currency_sign) + menuItem.getMenuItemParams().getPrice());
                            holder.itemName.setVisibility(View.VISIBLE);
                        }
                        // The amount view is made visible for every member, whatever its price.
                        holder.amount.setVisibility(View.VISIBLE);

                        if (menuItem.getMenuItemParams().getItemModifiers() != null) {
                            List<Modifiers> itemModifiers = menuItem.getMenuItemParams().getItemModifiers();

                            for (int j = 0; j < itemModifiers.size(); j++) {
                                // In combos the currency sign goes once before the joined prices,
                                // as with discounts, and no PI- marking check is made.
                                if (Double.parseDouble(itemModifiers.get(j).getPrice()) > 0) {
                                    holder.modifierName.setVisibility(View.VISIBLE);
                                    holder.modifierAmount.setVisibility(View.VISIBLE);
                                    if (modifierNames.equals("")) {
                                        modifierNames = itemModifiers.get(j).getName();
                                    } else {
                                        modifierNames += "\n" + itemModifiers.get(j).getName();
                                    }

                                    if (modifierPrices.equals("")) {
                                        modifierPrices = itemModifiers.get(j).getPrice();
                                    } else {
                                        modifierPrices += "\n" + itemModifiers.get(j).getPrice();
                                    }


                                    holder.modifierName.setText(modifierNames);
                                    holder.modifierAmount.setText(context.getResources().getString(R.string.pbm_currency_sign) + modifierPrices);
                                } else if (Double.parseDouble(itemModifiers.get(j).getPrice()) == parseValue) {
                                    holder.modifierName.setVisibility(View.VISIBLE);
                                    // The price column is hidden while no earlier combo modifier
                                    // has added a real price; a later non-zero modifier makes it
                                    // visible again.
                                    holder.modifierAmount.setVisibility(modifierPrices.trim().isEmpty() ? View.GONE : View.VISIBLE);

                                    if (modifierNames.equals("")) {
                                        modifierNames = itemModifiers.get(j).getName();
                                    } else {
                                        modifierNames += "\n" + itemModifiers.get(j).getName();
                                    }

                                    if (modifierPrices.equals("")) {
                                        modifierPrices += "" + " " + "" + " ";
                                    } else {
                                        modifierPrices += "\n" + " " + " ";
                                    }

                                    holder.modifierName.setText(modifierNames);
                                    holder.modifierAmount.setText(context.getResources().getString(R.string.pbm_currency_sign) + modifierPrices);

                                } else if (Double.parseDouble(itemModifiers.get(j).getPrice()) < parseValue) {
                                    holder.modifierName.setVisibility(View.VISIBLE);
                                    holder.modifierAmount.setVisibility(View.VISIBLE);
                                    if (modifierNames.equals("")) {
                                        modifierNames = itemModifiers.get(j).getName();
                                    } else {
                                        modifierNames += "\n" + itemModifiers.get(j).getName();
                                    }

                                    if (modifierPrices.equals("")) {
                                        modifierPrices = itemModifiers.get(j).getPrice();
                                    } else {
                                        modifierPrices += "\n" + itemModifiers.get(j).getPrice();
                                    }

                                    holder.modifierName.setText(modifierNames);
                                    holder.modifierAmount.setText(context.getResources().getString(R.string.pbm_currency_sign) + modifierPrices);
                                }
                            }
                        } else if (modifierNames.equals("")) {
                            holder.modifierName.setVisibility(View.GONE);
                            holder.modifierAmount.setVisibility(View.GONE);
                            holder.modifierName.setText("");
                            holder.modifierAmount.setText("");
                        }
                    }
                }

            } else if (itemList.get(position).getDiscountItem() != null) {
                // Check-level discount rows have no sub-lines, so the modifier views are hidden
                // and cleared. The discount views are left as they are.
                holder.modifierName.setVisibility(View.GONE);
                holder.modifierAmount.setVisibility(View.GONE);
                holder.modifierName.setText("");
                holder.modifierAmount.setText("");

                DiscountItem discountItem = itemList.get(position).getDiscountItem();
                holder.itemName.setText(discountItem.getDiscountItem().getName());
                holder.itemName.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                holder.amount.setText(context.getResources().getString(R.string.pbm_currency_sign) + discountItem.getDiscountItem().getPrice());
                holder.amount.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                holder.itemName.setVisibility(View.VISIBLE);
                holder.amount.setVisibility(View.VISIBLE);
            } else if (itemList.get(position).getTenderItem() != null) {
                // Tender rows are shown in primary_color with no modifier lines.
                holder.modifierName.setVisibility(View.GONE);
                holder.modifierAmount.setVisibility(View.GONE);
                holder.modifierName.setText("");
                holder.modifierAmount.setText("");

                holder.itemName.setVisibility(View.VISIBLE);
                holder.amount.setVisibility(View.VISIBLE);
                TenderItem tenderItem = itemList.get(position).getTenderItem();
                holder.itemName.setText(tenderItem.getName());
                holder.amount.setText(context.getResources().getString(R.string.pbm_currency_sign) + tenderItem.getAmount());

                holder.itemName.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                holder.amount.setTextColor(ContextCompat.getColor(context, R.color.primary_color));

                // The added rules center name and amount vertically and pin them to the start and
                // end of the parent. They stay in this holder's layout params after binding.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.itemName.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                holder.itemName.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) holder.amount.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                holder.amount.setLayoutParams(layoutParams);
            } else if (itemList.get(position).getServiceChargeItem() != null) {
                // Service charges use the same single-line layout as check-level discounts,
                // without their color change.
                holder.modifierName.setVisibility(View.GONE);
                holder.modifierAmount.setVisibility(View.GONE);
                holder.modifierName.setText("");
                holder.modifierAmount.setText("");

                ServiceChargeItem serviceChargeItem = itemList.get(position).getServiceChargeItem();
                holder.itemName.setText(serviceChargeItem.getServiceChargeItem().getName());
                holder.amount.setText(context.getResources().getString(R.string.pbm_currency_sign) + serviceChargeItem.getServiceChargeItem().getPrice());
                holder.itemName.setVisibility(View.VISIBLE);
                holder.amount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true only when every modifier name starts with "PI-" and ends with "**". "PI-Salt**"
     * counts, "PI-Salt" does not, and an empty list gives true.
     */
    private boolean allModifiersMarked(List<Modifiers> modifiers) {
        for (Modifiers modifier : modifiers) {
            if (!(modifier.getName().startsWith("PI-") && modifier.getName().endsWith("**"))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position itself, so it changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        // itemList must be non-null whenever RecyclerView asks for the count.
        return itemList.size();
    }
}
