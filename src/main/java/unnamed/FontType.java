package unnamed;

/**
 * Which font of the screen a setting holds; the name is the key of the setting.
 */
public enum FontType {
	TITLEFONT,
	TABLEFONT,
	SUMMARYTABLEFONT,
	TITLETABLEFONT,
	FONTEDITFIELD
}
