package shop;

/** 替身后台的订单、物流、评价接口 */
class OrderApi implements ShopServer.Api {

	@Override
	public void register(ShopServer server) {
	}
}
