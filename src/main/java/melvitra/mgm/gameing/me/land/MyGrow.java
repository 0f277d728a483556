/*
 * Empty package-private class; MyLand fills its six-slot grow array with instances.
 */
package melvitra.mgm.gameing.me.land;

class MyGrow{
}
