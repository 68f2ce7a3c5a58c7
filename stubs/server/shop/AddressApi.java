package shop;

/** 替身后台的收货地址接口 */
class AddressApi implements ShopServer.Api {

	@Override
	public void register(ShopServer server) {
	}
}
