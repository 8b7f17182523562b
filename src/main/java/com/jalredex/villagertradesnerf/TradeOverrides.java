/*
 * Rewrites villager and wandering-trader offers from fixed per-profession rule tables, falling
 * back to a surcharge remap for enchanted gear and then to the generic scale in TradeNerf. apply
 * picks the wandering trader's list or the profession's list and returns the result of the first
 * rule whose predicate accepts the offer. If no rule matches, remapEnchantSurcharge reads the
 * listing's basePrice by reflection and rescales the price above it. Any offer still unchanged
 * goes to TradeNerf.transformOffer. Each rule is an anonymous Rule built by a factory method that
 * pairs a check on costs and result with a rebuilt offer. The tables are static state filled by
 * the class initializer, and the order of rules within each list decides which one wins.
 */
package com.jalredex.villagertradesnerf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * Hardcoded per-profession trade overrides, applied via {@link #apply}. Each
 * vanilla trade is identified by what it buys and sells; anything not
 * overridden falls through to the generic price scale in {@link TradeNerf}.
 */
final class TradeOverrides {

    /**
     * Keyed by profession instance, so lookup uses reference identity rather than equals. Each
     * list keeps the order the rules were added in, and apply relies on that order.
     */
    private static final Map<VillagerProfession, List<Rule>> BY_PROFESSION = new IdentityHashMap<>();
    /**
     * Rules used whenever apply is told the trader is a wandering trader; the profession argument
     * is ignored in that case.
     */
    private static final List<Rule> WANDERER = new ArrayList<>();

    /**
     * A predicate paired with a rebuild step. apply is only called after matches has returned true
     * for the same offer, so it can assume every count and item that matches checked.
     */
    private interface Rule {
        boolean matches(MerchantOffer offer);

        /**
         * Whatever this returns is the final offer, so returning the argument itself keeps the
         * vanilla trade and still stops it reaching the generic scale.
         */
        MerchantOffer apply(MerchantOffer offer, @Nullable Entity trader);
    }

    private TradeOverrides() {}

    /**
     * Full override dispatch: the first matching hardcoded rule, else the
     * enchanted-gear surcharge remap, else the generic price scale.
     */
    @Nullable
    static MerchantOffer apply(@Nullable MerchantOffer offer, @Nullable VillagerProfession profession,
            boolean wanderer, int level, @Nullable Entity trader, @Nullable VillagerTrades.ItemListing listing) {
        // A null offer is passed through as null before any table lookup or reflection happens.
        if (offer == null) {
            return null;
        }
        // A profession with no registered rules, or a null profession, gets null from the map
        // here. That skips straight to the fallbacks below.
        List<Rule> rules = wanderer ? WANDERER : BY_PROFESSION.get(profession);
        if (rules != null) {
            // First match wins: a later rule that would also match the offer is never consulted,
            // so reordering a profession's list can change results.
            for (Rule rule : rules) {
                if (rule.matches(offer)) {
                    return rule.apply(offer, trader);
                }
            }
        }
        // The remap returns the very same instance when it declines, so a reference comparison
        // tells "left alone" from "repriced". Only a left-alone offer goes on to the generic
        // scale, which means an enchant remap is never scaled a second time.
        MerchantOffer remapped = remapEnchantSurcharge(offer, listing);
        return remapped != offer ? remapped : TradeNerf.transformOffer(offer, level);
    }

    // --- builders -----------------------------------------------------------

    private static void add(VillagerProfession profession, Rule... rules) {
        // computeIfAbsent makes repeated calls for one profession append to its existing list
        // rather than replace it.
        BY_PROFESSION.computeIfAbsent(profession, p -> new ArrayList<>()).addAll(List.of(rules));
    }

    /** {@code fromCount[item] -> 1 emerald} into {@code 1 emerald -> toCount[item]}. */
    private static Rule invert(Item item, int fromCount, int toCount) {
        // For example, invert(WHEAT, 20, 24) turns "20 wheat -> 1 emerald" into "1 emerald -> 24
        // wheat".
        return invert(item, fromCount, 1, toCount);
    }

    /** {@code fromCount[item] -> emeralds} into {@code emeralds -> toCount[item]}. */
    private static Rule invert(Item item, int fromCount, int emeralds, int toCount) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // The number of emeralds the vanilla trade paid is not checked; only the bought
                // item and its count must match, and the trade must have no second cost.
                return isBuy(o, item, fromCount);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // The sold stack is a copy of the item the villager used to buy, so any data
                // components on that cost item carry over. Its count is clamped by stackFromCost.
                // With the four-argument form, invert(DIAMOND, 1, 2, 1) turns "1 diamond ->
                // emerald" into "2 emeralds -> 1 diamond".
                return sell(o, emeralds, stackFromCost(o, toCount));
            }
        };
    }

    /** {@code fromCount} of any listed item -> 1 emerald, into {@code 1 emerald -> toCount[item]}. */
    private static Rule invertMany(int fromCount, int toCount, Item... items) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Rejects anything that is not a plain single-input buy at exactly fromCount
                // before scanning the item list, so the loop only runs on candidate trades.
                if (!isEmeraldResult(o) || !o.getItemCostB().isEmpty() || o.getItemCostA().count() != fromCount) {
                    return false;
                }
                // Returns on the first listed item that the cost matches; listing an item twice
                // changes nothing.
                for (Item item : items) {
                    if (o.getItemCostA().itemStack().is(item)) {
                        return true;
                    }
                }
                return false;
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                return sell(o, 1, stackFromCost(o, toCount));
            }
        };
    }

    /**
     * Tag variant of {@link #invert}: {@code fromCount} of any item in {@code tag}
     * -> 1 emerald, into {@code 1 emerald -> toCount[matched item]}.
     */
    private static Rule invertTag(TagKey<Item> tag, int fromCount, int toCount) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Tag membership is tested on the cost stack, so one rule covers every item in the
                // tag. The sold item is whichever member the villager was buying.
                return isEmeraldResult(o) && o.getItemCostB().isEmpty()
                        && o.getItemCostA().count() == fromCount
                        && o.getItemCostA().itemStack().is(tag);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                return sell(o, 1, stackFromCost(o, toCount));
            }
        };
    }

    /** {@code vanEmeralds -> vanCount[result]} into {@code newEmeralds -> newCount[result]}. */
    private static Rule recount(Item result, int vanEmeralds, int vanCount, int newEmeralds, int newCount) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Matches only an emerald-only trade at exactly vanEmeralds whose result is result
                // at exactly vanCount.
                return isSell(o, result, vanEmeralds, vanCount);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // When new and vanilla numbers are equal, the offer itself is returned. The trade
                // is claimed unchanged, which is how sameSell keeps it away from the generic
                // scale.
                if (vanEmeralds == newEmeralds && vanCount == newCount) {
                    return o;
                }
                // The result is copied, so components such as stew effects or potion data survive.
                // For example, recount(COOKIE, 3, 18, 2, 32) turns "3 emeralds -> 18 cookies" into
                // "2 emeralds -> 32 cookies".
                return sell(o, newEmeralds, copyResult(o, newCount));
            }
        };
    }

    /** Tag variant of {@link #recount}: matches any item in {@code tag} at the vanilla count. */
    private static Rule recountTag(TagKey<Item> tag, int vanEmeralds, int vanCount, int newEmeralds, int newCount) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Unlike recount, there is no equal-numbers short cut: a match always produces a
                // fresh offer, even when nothing would change.
                return isEmeraldOnly(o, vanEmeralds)
                        && o.getResult().is(tag) && o.getResult().getCount() == vanCount;
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                return sell(o, newEmeralds, copyResult(o, newCount));
            }
        };
    }

    /** {@link #recount} over any of the listed result items. */
    private static Rule recountMany(int vanEmeralds, int vanCount, int newEmeralds, int newCount, Item... items) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Emerald price and result count are checked first; the item list is scanned only
                // when both already match.
                if (!isEmeraldOnly(o, vanEmeralds) || o.getResult().getCount() != vanCount) {
                    return false;
                }
                for (Item item : items) {
                    if (o.getResult().is(item)) {
                        return true;
                    }
                }
                return false;
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // The copied result keeps the matched item, so one rule reprices every listed item
                // independently, e.g. any listed flower at "1 emerald -> 1" becomes "1 emerald ->
                // 16".
                return sell(o, newEmeralds, copyResult(o, newCount));
            }
        };
    }

    /** Claims the trade unchanged, keeping it out of the generic scale. */
    private static Rule sameSell(Item result, int emeralds, int count) {
        // Delegates with identical old and new numbers, which hits recount's equal-numbers branch
        // and returns the offer as is.
        return recount(result, emeralds, count, emeralds, count);
    }

    /** {@code vanEmeralds -> vanCount[from]} into {@code newEmeralds -> newCount[to]}. */
    private static Rule sellToSell(Item from, int vanEmeralds, int vanCount, Item to, int newEmeralds, int newCount) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Only the plain trade is replaced; enchanted results are skipped.
                return isSell(o, from, vanEmeralds, vanCount) && !isEnchantedGear(o.getResult());
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // The new result is a fresh stack of to with no components copied from the old
                // result. newCount is used as given, without the clamping that copyResult applies.
                return sell(o, newEmeralds, new ItemStack(to, newCount));
            }
        };
    }

    /** {@code boughtCount[bought] -> emerald} into {@code emeralds -> sellCount[sellItem]}. */
    private static Rule buyToSell(Item bought, int boughtCount, Item sellItem, int emeralds, int sellCount) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Same buy check as invert: the bought item and count must match exactly and the
                // trade must have no second cost.
                return isBuy(o, bought, boughtCount);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // The replacement sells an unrelated item. For example, buyToSell(ROTTEN_FLESH,
                // 32, GUNPOWDER, 1, 10) turns "32 rotten flesh -> emerald" into "1 emerald -> 10
                // gunpowder".
                return sell(o, emeralds, new ItemStack(sellItem, sellCount));
            }
        };
    }

    /**
     * {@code vanEmeralds + vanIn[in] -> vanOut[out]} into
     * {@code newEmeralds + newIn[in] -> newOut[out]}.
     */
    private static Rule process(Item in, int vanIn, int vanEmeralds, Item out, int vanOut,
            int newIn, int newEmeralds, int newOut) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // The vanilla trade must have an emerald first cost, in as the second cost, and
                // out as the result, all at the exact vanilla counts.
                return isProcess(o, in, vanIn, vanEmeralds, out, vanOut);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // Copying the result keeps its components and clamps newOut to between 1 and the
                // item's max stack size.
                ItemStack result = copyResult(o, newOut);
                // The second cost keeps the same input item at newIn, with no clamping. For
                // example, process(COD, 6, 1, COOKED_COD, 6, 32, 1, 32) turns "1 emerald + 6 cod
                // -> 6 cooked cod" into "1 emerald + 32 cod -> 32 cooked cod".
                return TradeNerf.copyOffer(o, new ItemCost(Items.EMERALD, newEmeralds),
                        Optional.of(new ItemCost(in, newIn)), result);
            }
        };
    }

    /**
     * Enchanted {@code item} sold for emeralds: the enchant power is read back
     * from the offered price above {@code vanillaBase}, and the price becomes
     * {@code customBase} plus the scaled power, capped at 64.
     */
    private static Rule enchantedPrice(Item item, int vanillaBase, int customBase) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Any emerald price matches, because the price itself carries the enchant power
                // that apply reads back.
                return isEnchantedSell(o, item);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // The enchanted result stack is reused as the result. Only the price changes: the
                // power is read from the old price, then the price is rebuilt on customBase. For
                // example, enchantedPrice(DIAMOND_CHESTPLATE, 16, 17) on a 25-emerald offer reads
                // power 9 and charges 17 plus scaleTablePower(9), at most 64.
                return sell(o, pricedWithPower(o, vanillaBase, customBase), o.getResult());
            }
        };
    }

    /** {@link #enchantedPrice} with one base for both vanilla and custom. */
    private static Rule enchantedSame(Item item, int vanillaBase) {
        // Keeps the vanilla base, so only the power part of the price is rescaled.
        return enchantedPrice(item, vanillaBase, vanillaBase);
    }

    /** An enchanted {@code from} sale, replaced by {@code emeralds -> count[to]}. */
    private static Rule enchantedToSell(Item from, Item to, int emeralds, int count) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Matches any enchanted from sold for emeralds alone, at any price.
                return isEnchantedSell(o, from);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // The enchanted stack is discarded entirely; the replacement sells plain to at a
                // fixed price.
                return sell(o, emeralds, new ItemStack(to, count));
            }
        };
    }

    /**
     * {@code boughtCount[bought] -> emerald} into a {@code tool} enchanted at
     * trade time, priced {@code emeralds} plus the scaled power.
     */
    private static Rule buyToEnchanted(Item bought, int boughtCount, Item tool, int emeralds) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Plain buy match on the bought item and count, just as in invert.
                return isBuy(o, bought, boughtCount);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // The tool is enchanted when the offer is rewritten, using the trader's random
                // source and registries. With no trader the tool stays plain and the power is 0.
                Enchanted enchanted = enchantTraded(trader, new ItemStack(tool));
                // The price adds the scaled power to the fixed base. There is no 64 cap here,
                // unlike pricedWithPower.
                return sell(o, emeralds + TradeNerf.scaleTablePower(enchanted.power), enchanted.stack);
            }
        };
    }

    /**
     * The plain 3-emerald iron axe becomes an iron axe enchanted at trade time,
     * priced 2 plus the scaled power.
     */
    private static Rule enchantAxe() {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // The enchanted-gear check keeps this from taking an iron axe that is already
                // enchanted at 3 emeralds. Such an offer falls through to later rules or the
                // fallbacks.
                return isSell(o, Items.IRON_AXE, 3, 1) && !isEnchantedGear(o.getResult());
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // Same enchant roll as buyToEnchanted. A null trader yields an unenchanted axe
                // priced at 2 plus scaleTablePower(0).
                Enchanted enchanted = enchantTraded(trader, new ItemStack(Items.IRON_AXE));
                // As in buyToEnchanted, the price is not capped at 64.
                return sell(o, 2 + TradeNerf.scaleTablePower(enchanted.power), enchanted.stack);
            }
        };
    }

    /** Any boat -> 1 emerald into 2 emeralds -> 12 sea lanterns. */
    private static Rule boatsToLanterns() {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Tag check on a single boat of any kind being bought for emeralds; any count of
                // emeralds paid is accepted.
                return isEmeraldResult(o) && o.getItemCostB().isEmpty()
                        && o.getItemCostA().count() == 1 && o.getItemCostA().itemStack().is(ItemTags.BOATS);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                return sell(o, 2, new ItemStack(Items.SEA_LANTERN, 12));
            }
        };
    }

    /** Cartographer explorer map: {@code vanEmeralds} for a filled map into {@code newEmeralds}. */
    private static Rule explorerMap(int vanEmeralds, int newEmeralds) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // The price alone tells the explorer map rules apart, since all of them sell one
                // filled map. A cartographer offer at a price with no rule falls through.
                return isSell(o, Items.FILLED_MAP, vanEmeralds, 1);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // Equal prices return the offer itself. The map keeps its vanilla price and is
                // also kept out of the generic scale.
                if (vanEmeralds == newEmeralds) {
                    return o;
                }
                // The original map stack, with whatever data it carries, is reused as the result.
                return sell(o, newEmeralds, o.getResult());
            }
        };
    }

    /** 2 emeralds + 5 arrows -> 5 tipped arrows into 2 emeralds + 32 arrows -> 32 of the same tipped arrow. */
    private static Rule scaleTipped() {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Matches the vanilla 5-arrow tipping trade for any potion, because only the item
                // and the counts are compared.
                return isProcess(o, Items.ARROW, 5, 2, Items.TIPPED_ARROW, 5);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // copyResult keeps the potion contents of the vanilla tipped arrow and clamps 32
                // to the item's stack limit. The arrow input is raised to 32 to match.
                return TradeNerf.copyOffer(o, new ItemCost(Items.EMERALD, 2), Optional.of(new ItemCost(Items.ARROW, 32)), copyResult(o, 32));
            }
        };
    }

    /** 8 tripwire hooks -> 1 emerald into 2 emeralds + 32 arrows -> 32 tipped arrows of a random potion. */
    private static Rule hooksToTipped() {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // A buy-side trade is replaced by a sell trade of a different kind, so its potion
                // is rolled fresh here.
                return isBuy(o, Items.TRIPWIRE_HOOK, 8);
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // The potion is rolled each time this rule is applied, so two matching offers can
                // sell different arrows.
                return TradeNerf.copyOffer(o, new ItemCost(Items.EMERALD, 2), Optional.of(new ItemCost(Items.ARROW, 32)), rollTipped(trader, 32));
            }
        };
    }

    /** 1 emerald -> 1 glazed terracotta of any colour into 1 emerald -> {@code count} of it. */
    private static Rule glazedTerracotta(int count) {
        return new Rule() {
            public boolean matches(MerchantOffer o) {
                // Matches only a single block at 1 emerald. The colour is checked against the
                // explicit list below rather than a tag.
                return isEmeraldOnly(o, 1) && o.getResult().getCount() == 1
                        && isGlazedTerracotta(o.getResult().getItem());
            }

            public MerchantOffer apply(MerchantOffer o, @Nullable Entity trader) {
                // Keeps the matched colour through copyResult; only the count changes.
                return sell(o, 1, copyResult(o, count));
            }
        };
    }

    private static boolean isGlazedTerracotta(Item item) {
        // Reference comparison against the sixteen glazed terracotta items; any other item,
        // including plain terracotta, gives false.
        return item == Items.WHITE_GLAZED_TERRACOTTA
                || item == Items.ORANGE_GLAZED_TERRACOTTA
                || item == Items.MAGENTA_GLAZED_TERRACOTTA
                || item == Items.LIGHT_BLUE_GLAZED_TERRACOTTA
                || item == Items.YELLOW_GLAZED_TERRACOTTA
                || item == Items.LIME_GLAZED_TERRACOTTA
                || item == Items.PINK_GLAZED_TERRACOTTA
                || item == Items.GRAY_GLAZED_TERRACOTTA
                || item == Items.LIGHT_GRAY_GLAZED_TERRACOTTA
                || item == Items.CYAN_GLAZED_TERRACOTTA
                || item == Items.PURPLE_GLAZED_TERRACOTTA
                || item == Items.BLUE_GLAZED_TERRACOTTA
                || item == Items.BROWN_GLAZED_TERRACOTTA
                || item == Items.GREEN_GLAZED_TERRACOTTA
                || item == Items.RED_GLAZED_TERRACOTTA
                || item == Items.BLACK_GLAZED_TERRACOTTA;
    }

    // --- predicates ---------------------------------------------------------

    private static boolean isBuy(MerchantOffer o, Item item, int count) {
        // A buy: emeralds as the result, any emerald count, one cost of exactly count of item, and
        // no second cost.
        return isEmeraldResult(o) && o.getItemCostB().isEmpty()
                && o.getItemCostA().count() == count && o.getItemCostA().itemStack().is(item);
    }

    private static boolean isSell(MerchantOffer o, Item result, int emeralds, int count) {
        // A sell: exactly emeralds emeralds as the only cost and exactly count of result as the
        // result.
        return isEmeraldOnly(o, emeralds) && o.getResult().is(result) && o.getResult().getCount() == count;
    }

    /** An enchanted {@code result} sold for emeralds alone. */
    private static boolean isEnchantedSell(MerchantOffer o, Item result) {
        // Unlike isSell, neither the emerald count nor the result count is checked, so this
        // matches enchanted gear at any price.
        return o.getItemCostB().isEmpty() && TradeNerf.isEmerald(o.getItemCostA())
                && o.getResult().is(result) && isEnchantedGear(o.getResult());
    }

    private static boolean isProcess(MerchantOffer o, Item in, int inCount, int emeralds, Item out, int outCount) {
        // The second cost must be present, so plain buys and sells never match a process rule.
        Optional<ItemCost> b = o.getItemCostB();
        // Result checks come first, so the cost checks only run on offers that already produce the
        // expected item and count.
        if (b.isEmpty() || !o.getResult().is(out) || o.getResult().getCount() != outCount) {
            return false;
        }
        ItemCost costA = o.getItemCostA();
        ItemCost costB = b.get();
        // Both costs must match in item and exact count; a trade with the two costs swapped does
        // not match.
        return TradeNerf.isEmerald(costA) && costA.count() == emeralds
                && costB.itemStack().is(in) && costB.count() == inCount;
    }

    private static boolean isEmeraldOnly(MerchantOffer o, int emeralds) {
        // Emerald-only price: no second cost, and the first cost is exactly emeralds emeralds.
        return o.getItemCostB().isEmpty() && TradeNerf.isEmerald(o.getItemCostA())
                && o.getItemCostA().count() == emeralds;
    }

    private static boolean isEmeraldResult(MerchantOffer o) {
        // Only the result item is tested, not how many emeralds the trade pays.
        return o.getResult().is(Items.EMERALD);
    }

    private static boolean isEnchantedGear(ItemStack result) {
        // An item counts as enchanted when its ENCHANTMENTS component is present and non-empty. A
        // missing component defaults to empty.
        return !result.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    /** An enchanted item and the power it was enchanted with. */
    private record Enchanted(ItemStack stack, int power) {}

    /**
     * Every sell-shaped replacement goes through here: a single emerald cost and no second cost,
     * with the rest of the offer copied by TradeNerf.copyOffer.
     */
    private static MerchantOffer sell(MerchantOffer o, int emeralds, ItemStack result) {
        return TradeNerf.copyOffer(o, new ItemCost(Items.EMERALD, emeralds), Optional.empty(), result);
    }

    private static ItemStack stackFromCost(MerchantOffer o, int count) {
        // Copies the first cost's stack so the new result is the same item, with the same
        // components, as the one the villager was buying.
        ItemStack stack = o.getItemCostA().itemStack().copy();
        // The count is clamped to at least 1 and at most the item's max stack size. A requested 0
        // becomes 1, and 20 of an item that stacks to 16 becomes 16.
        stack.setCount(Math.min(Math.max(count, 1), stack.getMaxStackSize()));
        return stack;
    }

    private static ItemStack copyResult(MerchantOffer o, int count) {
        // Same clamp as stackFromCost, but it copies the offer's result, so potion, enchantment
        // and other components are kept.
        ItemStack stack = o.getResult().copy();
        stack.setCount(Math.min(Math.max(count, 1), stack.getMaxStackSize()));
        return stack;
    }

    /**
     * Price from the power implied by the offered price above {@code vanillaBase},
     * rebased on {@code customBase} and capped at 64.
     */
    private static int pricedWithPower(MerchantOffer o, int vanillaBase, int customBase) {
        // The power is recovered from the current first-cost count. powerFrom treats a price at or
        // above 64 as capped.
        int power = powerFrom(o.getItemCostA().count(), vanillaBase);
        // Rebased price, capped at 64. For example, a 30-emerald offer with vanillaBase 8 gives
        // power 22, and the new price is customBase plus scaleTablePower(22), at most 64.
        return Math.min(64, customBase + TradeNerf.scaleTablePower(power));
    }

    /**
     * Enchanted gear (not books) sold for emeralds alone by a listing with a
     * readable {@code basePrice}: the power above the base is rescaled. Any other
     * offer comes back as the same instance.
     */
    private static MerchantOffer remapEnchantSurcharge(MerchantOffer offer,
            @Nullable VillagerTrades.ItemListing listing) {
        // Declines for anything that is not emerald-only gear with enchantments. Enchanted books
        // are explicitly excluded even when the gear test would accept them. A null listing also
        // declines, since there is no base to read.
        if (listing == null || offer.getItemCostB().isPresent()
                || !TradeNerf.isEmerald(offer.getItemCostA())
                || TradeNerf.isEnchantedBook(offer.getResult())
                || !TradeNerf.isEnchantedGear(offer.getResult())) {
            return offer;
        }
        // The base comes from the listing object rather than the offer, because the offer's price
        // already includes the enchant surcharge.
        Integer base = readBasePrice(listing);
        if (base == null) {
            return offer;
        }
        int price = offer.getItemCostA().count();
        int power = powerFrom(price, base);
        // A price at or below the base carries no surcharge to rescale, so the offer is kept as
        // is.
        if (power < 1) {
            return offer;
        }
        // For example, base 5 and price 12 give power 7, and the new price is 5 plus
        // scaleTablePower(7), capped at 64.
        int scaled = Math.min(64, base + TradeNerf.scaleTablePower(power));
        // Returning the same instance when the price would not change lets apply send the offer on
        // to the generic scale instead.
        if (scaled == price) {
            return offer;
        }
        return sell(offer, scaled, offer.getResult());
    }

    /**
     * Power paid above {@code base}; a price at the 64 cap counts as
     * {@code 64 - base}, at least 1.
     */
    private static int powerFrom(int price, int base) {
        // Below the cap the result is price minus base, floored at 0: price 12 with base 5 gives
        // 7, and price 3 with base 5 gives 0. At or above 64 the real surcharge is unknown, so 64
        // minus base is used with a floor of 1: base 10 gives 54, and base 70 gives 1.
        return price >= 64 ? Math.max(1, 64 - base) : Math.max(0, price - base);
    }

    /** Reads the listing's {@code basePrice} field by reflection, searching up the class hierarchy. */
    @Nullable
    private static Integer readBasePrice(VillagerTrades.ItemListing listing) {
        // Walks from the listing's runtime class up through each superclass, so a field declared
        // on a parent listing class is still found.
        for (Class<?> c = listing.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredField only sees fields declared on c itself. A NoSuchFieldException
                // is a ReflectiveOperationException and moves the loop on to the superclass.
                Field field = c.getDeclaredField("basePrice");
                // Needed because the field may be private to the listing class.
                field.setAccessible(true);
                // A basePrice field of some other type is ignored, and the search continues upward
                // rather than stopping.
                if (field.getType() == int.class || field.getType() == Integer.class) {
                    return (Integer) field.get(listing);
                }
            } catch (ReflectiveOperationException ignored) {
                // not on this level of the hierarchy
            }
        }
        // Reached when no class in the chain has a usable basePrice; the caller then leaves the
        // offer unchanged.
        return null;
    }

    /** Rolls a power of 5-19 and enchants the item from the traded-equipment enchantments. */
    private static Enchanted enchantTraded(@Nullable Entity trader, ItemStack tool) {
        // Without a trader there is no level, registry or random source, so the tool is returned
        // plain with power 0.
        if (trader == null) {
            return new Enchanted(tool, 0);
        }
        RandomSource random = trader.getRandom();
        // nextInt(15) yields 0 to 14, so the power is always between 5 and 19 inclusive.
        int power = 5 + random.nextInt(15);
        RegistryAccess access = trader.level().registryAccess();
        // Looks up the traded-equipment enchantment tag in the level's enchantment registry. The
        // Optional is passed through as is, so enchantItem gets an empty Optional when the tag is
        // absent.
        Optional<HolderSet.Named<Enchantment>> tag =
                access.registryOrThrow(Registries.ENCHANTMENT).getTag(EnchantmentTags.ON_TRADED_EQUIPMENT);
        // The power is returned along with the stack so callers can price the trade from the same
        // roll that enchanted it.
        return new Enchanted(EnchantmentHelper.enchantItem(random, tool, power, access, tag), power);
    }

    /** Tipped arrows of a random brewable potion with effects; untipped if there is no trader or no such potion. */
    private static ItemStack rollTipped(@Nullable Entity trader, int count) {
        // The untipped arrow stack at the requested count is the fallback for both early returns.
        ItemStack stack = new ItemStack(Items.TIPPED_ARROW, count);
        if (trader == null) {
            return stack;
        }
        List<Holder<Potion>> potions = new ArrayList<>();
        // Scans every potion in the level's registry, keeping those that have at least one effect
        // and can be brewed in this level.
        trader.level().registryAccess().registryOrThrow(Registries.POTION).holders().forEach(potion -> {
            if (!potion.value().getEffects().isEmpty() && trader.level().potionBrewing().isBrewablePotion(potion)) {
                potions.add(potion);
            }
        });
        // No qualifying potion leaves the arrows untipped rather than failing.
        if (potions.isEmpty()) {
            return stack;
        }
        // The pick is uniform over the filtered list, drawn from the trader's own random source;
        // list order follows the registry's iteration order.
        Holder<Potion> potion = potions.get(trader.getRandom().nextInt(potions.size()));
        // Setting the potion contents component is what makes the arrows tipped with the chosen
        // potion.
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }

    // --- the table ----------------------------------------------------------

    static {
        // Farmer
        add(VillagerProfession.FARMER,
                invert(Items.WHEAT, 20, 24),
                invert(Items.POTATO, 26, 24),
                invert(Items.CARROT, 22, 24),
                invert(Items.BEETROOT, 15, 24),
                recount(Items.BREAD, 1, 6, 1, 8),
                invert(Items.PUMPKIN, 6, 24),
                recount(Items.PUMPKIN_PIE, 1, 4, 1, 8),
                recount(Items.APPLE, 1, 4, 1, 16),
                recount(Items.COOKIE, 3, 18, 2, 32),
                invert(Items.MELON, 4, 16),
                sameSell(Items.CAKE, 1, 1),
                sameSell(Items.SUSPICIOUS_STEW, 1, 1),
                recount(Items.GOLDEN_CARROT, 3, 3, 3, 15),
                recount(Items.GLISTERING_MELON_SLICE, 4, 3, 1, 9));

        // Fisherman
        add(VillagerProfession.FISHERMAN,
                invert(Items.STRING, 20, 32),
                invert(Items.COAL, 10, 12),
                process(Items.COD, 6, 1, Items.COOKED_COD, 6, 32, 1, 32),
                recount(Items.COD_BUCKET, 3, 1, 1, 1),
                invert(Items.COD, 15, 20),
                process(Items.SALMON, 6, 1, Items.COOKED_SALMON, 6, 32, 1, 32),
                recount(Items.CAMPFIRE, 2, 1, 1, 6),
                invert(Items.SALMON, 13, 20),
                enchantedPrice(Items.FISHING_ROD, 3, 1),
                invert(Items.TROPICAL_FISH, 6, 20),
                invert(Items.PUFFERFISH, 4, 6),
                boatsToLanterns());

        // Shepherd
        add(VillagerProfession.SHEPHERD,
                invertTag(ItemTags.WOOL, 18, 32),
                recount(Items.SHEARS, 2, 1, 1, 1),
                invertMany(12, 18, Items.WHITE_DYE, Items.GRAY_DYE, Items.BLACK_DYE, Items.LIGHT_BLUE_DYE,
                        Items.LIME_DYE, Items.YELLOW_DYE, Items.LIGHT_GRAY_DYE, Items.ORANGE_DYE,
                        Items.RED_DYE, Items.PINK_DYE, Items.BROWN_DYE, Items.PURPLE_DYE,
                        Items.BLUE_DYE, Items.GREEN_DYE, Items.MAGENTA_DYE, Items.CYAN_DYE),
                recountTag(ItemTags.WOOL, 1, 1, 1, 24),
                recountTag(ItemTags.WOOL_CARPETS, 1, 4, 1, 52),
                recountTag(ItemTags.BEDS, 3, 1, 1, 1),
                recountTag(ItemTags.BANNERS, 3, 1, 1, 8),
                recount(Items.PAINTING, 2, 3, 1, 10));

        // Fletcher
        add(VillagerProfession.FLETCHER,
                invert(Items.STICK, 32, 64),
                sellToSell(Items.ARROW, 1, 16, Items.FEATHER, 1, 18),
                process(Items.GRAVEL, 10, 1, Items.FLINT, 10, 10, 1, 12),
                invert(Items.FLINT, 26, 18),
                sellToSell(Items.BOW, 2, 1, Items.ARROW, 1, 32),
                invert(Items.STRING, 14, 38),
                sellToSell(Items.CROSSBOW, 3, 1, Items.TRIPWIRE_HOOK, 1, 20),
                buyToEnchanted(Items.FEATHER, 24, Items.CROSSBOW, 1),
                enchantedPrice(Items.BOW, 2, 1),
                hooksToTipped(),
                enchantedToSell(Items.CROSSBOW, Items.SPECTRAL_ARROW, 3, 32),
                scaleTipped());

        // Librarian
        add(VillagerProfession.LIBRARIAN,
                invert(Items.PAPER, 24, 32),
                recount(Items.BOOKSHELF, 9, 1, 1, 6),
                invert(Items.BOOK, 4, 20),
                recount(Items.LANTERN, 1, 1, 1, 12),
                invert(Items.INK_SAC, 5, 16),
                recount(Items.GLASS, 1, 4, 1, 16),
                invert(Items.WRITABLE_BOOK, 2, 5),
                recount(Items.CLOCK, 5, 1, 1, 6),
                recount(Items.COMPASS, 4, 1, 1, 6),
                recount(Items.NAME_TAG, 20, 1, 3, 1));

        // Cartographer
        add(VillagerProfession.CARTOGRAPHER,
                invert(Items.PAPER, 24, 32),
                recount(Items.MAP, 7, 1, 1, 3),
                invert(Items.GLASS_PANE, 11, 32),
                explorerMap(13, 8),
                invert(Items.COMPASS, 1, 5),
                explorerMap(14, 12),
                explorerMap(12, 12),
                recount(Items.ITEM_FRAME, 7, 1, 1, 6),
                recountTag(ItemTags.BANNERS, 3, 1, 1, 8),
                recount(Items.GLOBE_BANNER_PATTERN, 8, 1, 4, 1));

        // Cleric
        add(VillagerProfession.CLERIC,
                buyToSell(Items.ROTTEN_FLESH, 32, Items.GUNPOWDER, 1, 10),
                recount(Items.REDSTONE, 1, 2, 1, 24),
                invert(Items.GOLD_INGOT, 3, 8),
                recount(Items.LAPIS_LAZULI, 1, 1, 1, 14),
                invert(Items.RABBIT_FOOT, 2, 4),
                recount(Items.GLOWSTONE, 4, 1, 2, 16),
                invert(Items.TURTLE_SCUTE, 4, 2, 9),
                invert(Items.GLASS_BOTTLE, 9, 13),
                recount(Items.ENDER_PEARL, 5, 1, 2, 9),
                invert(Items.NETHER_WART, 22, 16),
                recount(Items.EXPERIENCE_BOTTLE, 3, 1, 3, 16));

        // Armorer
        add(VillagerProfession.ARMORER,
                invert(Items.COAL, 15, 12),
                recount(Items.IRON_LEGGINGS, 7, 1, 3, 1),
                recount(Items.IRON_BOOTS, 4, 1, 2, 1),
                recount(Items.IRON_HELMET, 5, 1, 2, 1),
                recount(Items.IRON_CHESTPLATE, 9, 1, 4, 1),
                invert(Items.IRON_INGOT, 4, 8),
                recount(Items.BELL, 36, 1, 1, 1),
                sameSell(Items.CHAINMAIL_BOOTS, 1, 1),
                recount(Items.CHAINMAIL_LEGGINGS, 3, 1, 5, 1),
                invert(Items.LAVA_BUCKET, 1, 1),
                invert(Items.DIAMOND, 1, 2, 1),
                recount(Items.CHAINMAIL_HELMET, 1, 1, 3, 1),
                recount(Items.CHAINMAIL_CHESTPLATE, 4, 1, 6, 1),
                sellToSell(Items.SHIELD, 5, 1, Items.COPPER_INGOT, 1, 14),
                enchantedSame(Items.DIAMOND_LEGGINGS, 14),
                enchantedPrice(Items.DIAMOND_BOOTS, 8, 10),
                enchantedPrice(Items.DIAMOND_HELMET, 8, 11),
                enchantedPrice(Items.DIAMOND_CHESTPLATE, 16, 17));

        // Weaponsmith
        add(VillagerProfession.WEAPONSMITH,
                invert(Items.COAL, 15, 12),
                enchantAxe(),
                enchantedSame(Items.IRON_SWORD, 2),
                invert(Items.IRON_INGOT, 4, 8),
                sellToSell(Items.BELL, 36, 1, Items.COPPER_INGOT, 1, 14),
                buyToSell(Items.FLINT, 24, Items.ARROW, 1, 24),
                invert(Items.DIAMOND, 1, 2, 1),
                enchantedPrice(Items.DIAMOND_AXE, 12, 9),
                enchantedSame(Items.DIAMOND_SWORD, 8));

        // Toolsmith
        add(VillagerProfession.TOOLSMITH,
                invert(Items.COAL, 15, 12),
                sellToSell(Items.STONE_AXE, 1, 1, Items.IRON_AXE, 1, 1),
                sellToSell(Items.STONE_SHOVEL, 1, 1, Items.IRON_SHOVEL, 1, 1),
                sellToSell(Items.STONE_PICKAXE, 1, 1, Items.IRON_PICKAXE, 1, 1),
                sellToSell(Items.STONE_HOE, 1, 1, Items.IRON_HOE, 1, 1),
                invert(Items.IRON_INGOT, 4, 8),
                recount(Items.BELL, 36, 1, 1, 1),
                buyToSell(Items.FLINT, 30, Items.ARROW, 1, 24),
                enchantedPrice(Items.IRON_AXE, 1, 2),
                enchantedSame(Items.IRON_SHOVEL, 2),
                enchantedPrice(Items.IRON_PICKAXE, 3, 2),
                recount(Items.DIAMOND_HOE, 4, 1, 2, 1),
                invert(Items.DIAMOND, 1, 2, 1),
                enchantedPrice(Items.DIAMOND_AXE, 12, 9),
                enchantedSame(Items.DIAMOND_SHOVEL, 5),
                enchantedPrice(Items.DIAMOND_PICKAXE, 13, 10));

        // Butcher
        add(VillagerProfession.BUTCHER,
                invert(Items.CHICKEN, 14, 24),
                invert(Items.PORKCHOP, 7, 16),
                invert(Items.RABBIT, 4, 24),
                recount(Items.RABBIT_STEW, 1, 1, 1, 16),
                invert(Items.COAL, 15, 12),
                recount(Items.COOKED_PORKCHOP, 1, 5, 1, 12),
                recount(Items.COOKED_CHICKEN, 1, 8, 1, 16),
                invert(Items.MUTTON, 7, 16),
                invert(Items.BEEF, 10, 16),
                invert(Items.DRIED_KELP_BLOCK, 10, 16),
                invert(Items.SWEET_BERRIES, 10, 64));

        // Leatherworker
        add(VillagerProfession.LEATHERWORKER,
                invert(Items.LEATHER, 6, 10),
                recount(Items.LEATHER_LEGGINGS, 3, 1, 1, 1),
                recount(Items.LEATHER_CHESTPLATE, 7, 1, 1, 1),
                invert(Items.FLINT, 26, 18),
                recount(Items.LEATHER_HELMET, 5, 1, 1, 1),
                recount(Items.LEATHER_BOOTS, 4, 1, 1, 1),
                invert(Items.RABBIT_HIDE, 9, 20),
                invert(Items.TURTLE_SCUTE, 4, 5),
                recount(Items.LEATHER_HORSE_ARMOR, 6, 1, 1, 1),
                recount(Items.SADDLE, 6, 1, 2, 1));

        // Mason
        add(VillagerProfession.MASON,
                invert(Items.CLAY_BALL, 10, 48),
                recount(Items.BRICK, 1, 10, 1, 32),
                invert(Items.STONE, 20, 32),
                recount(Items.CHISELED_STONE_BRICKS, 1, 4, 1, 28),
                invert(Items.GRANITE, 16, 25),
                invert(Items.ANDESITE, 16, 25),
                invert(Items.DIORITE, 16, 25),
                recount(Items.POINTED_DRIPSTONE, 1, 4, 1, 18),
                recount(Items.POLISHED_ANDESITE, 1, 4, 1, 22),
                recount(Items.POLISHED_DIORITE, 1, 4, 1, 22),
                recount(Items.POLISHED_GRANITE, 1, 4, 1, 22),
                invert(Items.QUARTZ, 12, 23),
                recountTag(ItemTags.TERRACOTTA, 1, 1, 1, 16),
                glazedTerracotta(14),
                recount(Items.QUARTZ_PILLAR, 1, 1, 1, 8),
                recount(Items.QUARTZ_BLOCK, 1, 1, 1, 8));

        // Wandering trader
        WANDERER.addAll(List.of(
                recountMany(1, 1, 1, 16, Items.DANDELION, Items.POPPY, Items.ALLIUM,
                        Items.AZURE_BLUET, Items.RED_TULIP, Items.ORANGE_TULIP,
                        Items.WHITE_TULIP, Items.PINK_TULIP, Items.OXEYE_DAISY,
                        Items.CORNFLOWER, Items.BLUE_ORCHID, Items.LILY_OF_THE_VALLEY, Items.FERN,
                        Items.BROWN_MUSHROOM, Items.RED_MUSHROOM,
                        Items.WHEAT_SEEDS, Items.BEETROOT_SEEDS, Items.PUMPKIN_SEEDS, Items.MELON_SEEDS, Items.SUGAR_CANE,
                        Items.VINE),
                recount(Items.PUMPKIN, 1, 1, 1, 6),
                recount(Items.LILY_PAD, 1, 2, 1, 20),
                recount(Items.MOSS_BLOCK, 1, 2, 1, 14),
                recount(Items.POINTED_DRIPSTONE, 1, 2, 1, 14),
                recount(Items.ROOTED_DIRT, 1, 2, 1, 8),
                recount(Items.SMALL_DRIPLEAF, 1, 2, 1, 7),
                recount(Items.SAND, 1, 8, 1, 24),
                recount(Items.RED_SAND, 1, 4, 1, 18),
                recountMany(1, 3, 1, 14, Items.WHITE_DYE, Items.LIGHT_GRAY_DYE, Items.GRAY_DYE, Items.BLACK_DYE,
                        Items.BROWN_DYE, Items.RED_DYE, Items.ORANGE_DYE, Items.YELLOW_DYE, Items.LIME_DYE,
                        Items.GREEN_DYE, Items.CYAN_DYE, Items.LIGHT_BLUE_DYE, Items.BLUE_DYE, Items.PURPLE_DYE,
                        Items.MAGENTA_DYE, Items.PINK_DYE),
                recount(Items.GLOWSTONE, 2, 1, 1, 8),
                recount(Items.SEA_PICKLE, 2, 1, 1, 8),
                recount(Items.CACTUS, 3, 1, 1, 9),
                recount(Items.KELP, 3, 1, 1, 29),
                recountMany(3, 1, 1, 6, Items.BRAIN_CORAL_BLOCK, Items.BUBBLE_CORAL_BLOCK, Items.FIRE_CORAL_BLOCK,
                        Items.HORN_CORAL_BLOCK, Items.TUBE_CORAL_BLOCK),
                recount(Items.SLIME_BALL, 4, 1, 1, 4),
                recountMany(5, 1, 1, 8, Items.OAK_SAPLING, Items.SPRUCE_SAPLING, Items.BIRCH_SAPLING,
                        Items.JUNGLE_SAPLING, Items.ACACIA_SAPLING, Items.DARK_OAK_SAPLING, Items.CHERRY_SAPLING,
                        Items.MANGROVE_PROPAGULE),
                recount(Items.NAUTILUS_SHELL, 5, 1, 1, 1),
                recount(Items.GUNPOWDER, 1, 1, 1, 12),
                recount(Items.PODZOL, 3, 3, 1, 16),
                recount(Items.PACKED_ICE, 3, 1, 1, 12),
                recount(Items.PUFFERFISH_BUCKET, 5, 1, 1, 1),
                recount(Items.TROPICAL_FISH_BUCKET, 5, 1, 1, 1),
                recount(Items.BLUE_ICE, 6, 1, 1, 12)
        ));
    }
}
