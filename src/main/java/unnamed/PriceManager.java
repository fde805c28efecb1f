package unnamed;

/**
 * The purchase screen's presenter: product list, owned purchases, buying and the vendor's
 * subscription screen.
 */
public interface PriceManager {
    void queryProducts(java.util.List productIds);

    void queryPurchases();

    void buy(String productId);

    void showSubscription(String productId);
}
