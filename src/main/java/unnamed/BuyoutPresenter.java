package unnamed;

/**
 * Presenter of the one-time (buy-out) VIP product: the subscription presenter with the
 * non-consumable price type.
 */
public class BuyoutPresenter extends SubscriptionPresenter {
    public static final int PRICE_TYPE_NON_CONSUMABLE = 1;

    public BuyoutPresenter(PurchaseView view) {
        super(view, PRICE_TYPE_NON_CONSUMABLE);
    }
}
