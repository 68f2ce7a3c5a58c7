package shop;

/** 替身后台的售后接口 */
class AfterSaleApi implements ShopServer.Api {

	@Override
	public void register(ShopServer server) {
	}
}
