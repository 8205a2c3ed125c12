/*
 * Lays out, draws and moves the selection of a menu in one of two modes: a vertical list of
 * strings on item images, or a horizontal row of icons with an optional header image. One of the
 * init methods must run before render or handleKey, because they set the geometry both use and
 * reset the selection to 0. Callers read and set selectedIndex directly, and render highlights
 * only the item whose index matches it. Values outside the item range, such as the banner indexes
 * MainCanvas uses, therefore highlight nothing. handleKey moves the selection with up and down
 * keys in list mode and left and right keys in icon mode, wrapping at both ends.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextMenu {

    public String[] items;
    private Image[] itemIcons;
    private Image headerImage;
    private int headerX;
    private int headerY;
    public Image selectorImage;
    public int selectedIndex;
    /**
     * In list mode this is the vertical pitch between items; in icon mode it is the horizontal
     * pitch between icons.
     */
    private int itemHeight;
    private String title;
    /**
     * Number of entries, which handleKey uses for wrapping.
     */
    public int itemCount;
    /**
     * How many list items fit below the title at once; handleKey scrolls once the selection passes
     * that many.
     */
    private int visibleCount;
    /**
     * Top of item 0 in list mode; scrolling moves it by whole item heights.
     */
    private int firstItemY;
    private int areaHeight;
    private int areaWidth;
    /**
     * Index of the first list item in view.
     */
    private int scrollOffset;
    /**
     * In list mode the lowest allowed firstItemY, which is 0 after init; in icon mode the top of
     * the icon row.
     */
    private int minY;
    private int iconStartX;

    private boolean imageMode;

    public TextMenu() {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        selectedIndex = 0;
        itemHeight = 0;
        title = " ";
        visibleCount = 0;
        firstItemY = 0;
        scrollOffset = 0;
        minY = 0;
        iconStartX = 0;
        imageMode = false;
        try {
            selectorImage = Image.createImage("/selectionrectangle.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires Assets.selectedItemImage to be loaded, since its height plus 3 pixels of spacing
     * sets the item pitch.
     */
    public final void initTextMenu(String title, String[] items, int areaWidth, int areaHeight) {
        imageMode = false;
        this.title = title;
        this.items = items;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        itemHeight = Assets.selectedItemImage.getHeight();
        minY = Text.titleFont.getHeight() + Text.titleFont.getHeight() / 2;
        itemCount = this.items.length;
        itemHeight += 3;
        // Uses minY as the title band height (one and a half title font heights) to compute
        // visibleCount, then resets minY to 0. Example: 320 pixels high, title font 16, pitch 40:
        // (320 - 24) / 40 = 7 visible items.
        visibleCount = (this.areaHeight - minY) / itemHeight;
        selectedIndex = 0;
        minY = 0;
        // Centres the list about mid-height, clamped at 0. Example: 320 high, pitch 40, 5 items:
        // 160 - (40 * 2 + 40) = 40, so items start at 40, 80, and so on up to 200.
        firstItemY = this.areaHeight / 2 - (itemHeight * (this.items.length / 2) + itemHeight);
        if (firstItemY < minY) {
            firstItemY = minY;
        }
        scrollOffset = 0;
    }

    /**
     * Requires at least one icon, because icon 0 sets the slot width for all of them.
     */
    public final void initIconMenu(String title, Image header, Image[] icons, int areaWidth, int areaHeight) {
        imageMode = true;
        this.title = title;
        this.itemIcons = icons;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        this.headerImage = header;
        // Even counts get wider slots (icon width + 40) and odd counts narrower ones (+25);
        // iconStartX centres the row and adds a fixed offset. Example: 240 wide with two 50-pixel
        // icons: pitch 90, start 120 - 90 + 20 = 50, so the icons sit at 50 and 140.
        if (itemIcons.length % 2 == 0) {
            itemHeight = itemIcons[0].getWidth() + 40;
            iconStartX = this.areaWidth / 2 - itemHeight * itemIcons.length / 2 + 20;
        } else {
            itemHeight = itemIcons[0].getWidth() + 25;
            iconStartX = this.areaWidth / 2 - itemHeight * itemIcons.length / 2 + 12;
        }
        itemCount = itemIcons.length;
        visibleCount = itemIcons.length;
        selectedIndex = 0;
        // Without a header the row is centred vertically. With one, the header is centred and the
        // row starts half an icon height above the header's bottom edge, so the icons straddle it.
        if (header == null) {
            minY = this.areaHeight / 2 - itemHeight / 2;
        } else {
            headerX = this.areaWidth / 2 - header.getWidth() / 2;
            headerY = this.areaHeight / 2 - header.getHeight() / 2;
            minY = headerY + header.getHeight() - itemIcons[0].getHeight() / 2;
        }
        // Reloads the selector frame that render draws over the chosen icon.
        try {
            selectorImage = Image.createImage("/selectionrectangle.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void render(Graphics graphics) {
        try {
            graphics.setFont(Text.defaultFont);
            if (title.length() > 0) {
                if (title.length() > 0) {

                    graphics.setFont(Text.headerFont);
                    graphics.setColor(Text.backgroundColor);
                    // Clears a band one title-font height plus 2 pixels tall before drawing the
                    // centred white title.
                    graphics.fillRect(0, 0, areaWidth, Text.titleFont.getHeight()+2);
                    graphics.setColor(0xff, 0xff, 0xff);
                    graphics.setFont(Text.titleFont);
                    graphics.setColor(0xffffff);
                    graphics.drawString(title, areaWidth / 2 - Text.titleFont.stringWidth(title) / 2, 0, Graphics.TOP | Graphics.LEFT);
                    graphics.setFont(Text.defaultFont);
                }
            }
            if (!imageMode) {
                for (int index = 0; index < items.length; index++) {
                    if (selectedIndex == index) {

                        if (Assets.selectedItemImage != null) {
                            // Text is set one sixth of the item height down inside the item image.
                            graphics.drawImage(Assets.selectedItemImage, areaWidth / 2, firstItemY + itemHeight * index, Graphics.TOP | Graphics.HCENTER);
                        }
                        // The selected item uses the highlight image and the title font; the other
                        // items use the plain item image and the item font.
                        graphics.setColor(0x000000);
                        graphics.setFont(Text.titleFont);
                        graphics.drawString(items[index], areaWidth / 2, firstItemY + itemHeight * index + itemHeight / 6, Graphics.TOP | Graphics.HCENTER);
                        graphics.setFont(Text.defaultFont);
                    } else if (selectedIndex != index) {
                        if (Assets.itemImage != null) {
                            graphics.drawImage(Assets.itemImage, areaWidth / 2, firstItemY + itemHeight * index, Graphics.TOP | Graphics.HCENTER);
                        }
                        graphics.setFont(Text.itemFont);
                        graphics.setColor(0x000000);
                        graphics.drawString(items[index], areaWidth / 2, firstItemY + itemHeight * index + itemHeight / 6, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                return;
            } else {
                if (headerImage != null) {
                    graphics.drawImage(headerImage, headerX, headerY, Graphics.TOP | Graphics.LEFT);
                }
                for (int index = 0; index < itemIcons.length; index++) {
                    // Icons are placed by index at a fixed pitch with no scrolling, and the
                    // selector frame is drawn on top of the selected one.
                    graphics.drawImage(itemIcons[index], iconStartX + index * itemHeight, minY, Graphics.TOP | Graphics.LEFT);
                    if (selectedIndex == index) {
                        graphics.drawImage(selectorImage, iconStartX + index * itemHeight, minY, Graphics.TOP | Graphics.LEFT);
                    }

                }
                return;
            }
        } catch (Exception e) {
        }
    }

    public final void handleKey(int key) {
        if (key == -1 || key == Canvas.KEY_NUM2) {
            if (!imageMode) {
                // Wrapping to the last item scrolls it into view when the list is longer than
                // visibleCount. Example: 10 items, 7 visible, pitch 40: firstItemY drops by 3 * 40
                // = 120 and scrollOffset becomes 3.
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = itemCount - 1;
                    if (selectedIndex >= visibleCount - 1) {
                        firstItemY -= (itemCount - visibleCount) * itemHeight;
                        scrollOffset = itemCount - visibleCount;
                    }
                } else if (selectedIndex < scrollOffset) {
                    if (firstItemY < minY) {
                        firstItemY += itemHeight;
                        scrollOffset--;
                    }
                }
            }
        } else if (key == -2 || key == Canvas.KEY_NUM8) {
            if (!imageMode) {
                selectedIndex++;
                // Wrapping to the first item restores the centred start position, computed the
                // same way as in initTextMenu.
                if (selectedIndex > itemCount - 1) {
                    selectedIndex = 0;
                    firstItemY = areaHeight / 2 - (itemHeight * (items.length / 2) + itemHeight);
                    if (firstItemY < minY) {
                        firstItemY = minY;
                    }
                    scrollOffset = 0;
                } else if (selectedIndex >= visibleCount + scrollOffset) {
                    firstItemY -= itemHeight;
                    scrollOffset++;
                }
            }

        } else if (key == -3 || key == Canvas.KEY_NUM4) {
            // Icon mode runs the same wrap-and-scroll logic as list mode, driven by left (-3 or 4)
            // and right (-4 or 6).
            if (imageMode) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = itemCount - 1;
                    if (selectedIndex >= visibleCount - 1) {
                        firstItemY -= (itemCount - visibleCount) * itemHeight;
                        scrollOffset = itemCount - visibleCount;
                    }
                } else if (selectedIndex < scrollOffset) {
                    if (firstItemY < minY) {
                        firstItemY += itemHeight;
                        scrollOffset--;
                    }
                }
            }

        } else if (key == -4 || key == Canvas.KEY_NUM6) {
            if (imageMode) {
                selectedIndex++;
                if (selectedIndex > itemCount - 1) {
                    selectedIndex = 0;
                    firstItemY = areaHeight / 2 - (itemHeight * (itemCount / 2) + itemHeight);
                    if (firstItemY < minY) {
                        firstItemY = minY;
                    }
                    scrollOffset = 0;
                } else if (selectedIndex >= visibleCount + scrollOffset) {
                    firstItemY -= itemHeight;
                    scrollOffset++;
                }
            }

        }
        System.out.println("selectedItem ........." + selectedIndex);
    }

    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }
}
