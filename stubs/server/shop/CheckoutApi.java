package shop;

/** 替身后台的确认订单接口 */
class CheckoutApi implements ShopServer.Api {

	@Override
	public void register(ShopServer server) {
	}
}
