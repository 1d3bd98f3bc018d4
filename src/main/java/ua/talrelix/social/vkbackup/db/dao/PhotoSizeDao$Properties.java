package ua.talrelix.social.vkbackup.db.dao;

/** Properties of entity PhotoSize, one per column.
                    */
                    public class PhotoSizeDao$Properties {
                        /**
                         * The first argument is the column position and the last is the column
                         * name. Only id is passed true.
                         */
                        public final static a.a.a.f id = new a.a.a.f(0, Long.class, "id", true, "_id");
                        public final static a.a.a.f src = new a.a.a.f(1, String.class, "src", false, "SRC");
                        public final static a.a.a.f width = new a.a.a.f(2, Integer.class, "width", false, "WIDTH");
                        public final static a.a.a.f height = new a.a.a.f(3, Integer.class, "height", false, "HEIGHT");
                        public final static a.a.a.f type = new a.a.a.f(4, Integer.class, "type", false, "TYPE");
                        public final static a.a.a.f photoId = new a.a.a.f(5, Long.class, "photoId", false, "PHOTO_ID");
                        public final static a.a.a.f albumId = new a.a.a.f(6, Long.class, "albumId", false, "ALBUM_ID");
                    }
