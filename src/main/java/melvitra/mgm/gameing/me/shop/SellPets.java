package melvitra.mgm.gameing.me.shop;

/**
 * One pet entry on the stall. iPid 0 marks an empty slot.
 */
class SellPets
{
	int iPid;//宠物编号
	int iTid;//Table中的id
	int iPrice;//价格
}
