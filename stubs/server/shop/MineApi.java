package shop;

/** 替身后台的收藏、优惠券、浏览记录接口 */
class MineApi implements ShopServer.Api {

	@Override
	public void register(ShopServer server) {
	}
}
