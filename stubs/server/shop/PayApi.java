package shop;

/** 替身后台的支付和支付结果接口 */
class PayApi implements ShopServer.Api {

	@Override
	public void register(ShopServer server) {
	}
}
