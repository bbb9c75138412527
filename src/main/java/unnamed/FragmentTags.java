package unnamed;

// View tag resource ids used by the fragment framework.
public abstract class FragmentTags {

    /**
     * These are literal values and must equal the generated resource ids.
     */
    public static final int special_effects_controller_view_tag = 2131428771;

    public static final int fragment_container_view_tag = 2131427929;

    public static final int visible_removing_fragment_view_tag = 2131429101;
}
