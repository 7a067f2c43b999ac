/*
 * Switches the shared Localizer onto the Player resource bundle through a single static call.
 */
package playerUI;

import userUI.Localizer;

final class PlayerLocalizer extends Localizer
{
	public static void setPlayerBundle()
	{
		Localizer.SetBundle(SupportedPackage.Player);
	}
}
