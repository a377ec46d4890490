/*
 * Maps a Subarea to the drawable resource ID of its icon by dispatching on two string keys. The
 * image getter first reads area_slug and slug, falls back to ic_icon_sub_default when either is
 * null, and then routes on area_slug to one private lookup per area. Each lookup matches slug
 * exactly against its own table and returns ic_icon_sub_default for anything it does not list.
 * Nothing is cached, so each read of image runs the whole lookup again against the subarea's
 * current values.
 */
package br.com.evvomex.utils

import br.com.evvomex.R
import br.com.evvomex.model.Subarea

/**
 * Wraps a single Subarea that is fixed at construction; the class holds no other state, so an
 * instance only answers image for that one subarea.
 */
class SubAreaUtil(private val subarea: Subarea) {

    /**
     * Computed on every access because the property has no backing field. The result is always one
     * of the R.drawable IDs named in this class and never fails. For example, area_slug "quimica"
     * with slug "atomos" goes through getIconFromChem and yields ic_icon_chem_atom.
     */
    val image: Int
        get() {
            // Both values are copied into local vals so the compiler can smart-cast them to String
            // after the null check, however Subarea declares its properties, and so each is read
            // only once per call.
            val area_slug = subarea.area_slug
            val slug = subarea.slug

            // If either key is missing, no area table is consulted and the generic icon is
            // returned.
            if (slug == null || area_slug == null) return R.drawable.ic_icon_sub_default

            // Matching is exact and case-sensitive. An area_slug such as "Quimica" or "quimica "
            // matches no branch, falls out of the when, and reaches the default return below. Each
            // branch returns directly, so at most one table is searched.
            when (area_slug) {
                "biologia" -> return getIconFromBio(slug)
                "quimica" -> return getIconFromChem(slug)
                "fisica" -> return getIconFromPhy(slug)
                "matematica" -> return getIconFromMath(slug)
                "historia" -> return getIconFromHistoria(slug)
                "filosofia" -> return getIconFromFilosofia(slug)
                "geografia" -> return getIconFromGeografia(slug)
                "sociologia" -> return getIconFromSociologia(slug)
                "portugues" -> return getIconFromPortugues(slug)
                "literatura" -> return getIconFromLiteratura(slug)
                "redacao" -> return getIconFromRedacao(slug)
                "interdisciplinar" -> return getIconFromInter(slug)
            }

            // Reached only when area_slug is non-null but is not one of the twelve areas listed
            // above.
            return R.drawable.ic_icon_sub_default
        }

    /**
     * Biology table. The generic "atualidades" and "interdisciplinar" slugs share
     * ic_icon_sub_news, and "diversas" uses ic_diversas, the same icon the humanities tables use
     * for that slug.
     */
    private fun getIconFromBio(slug: String): Int {

        // A slug is only meaningful together with its area. The same string can map to different
        // icons, or to the default, depending on which table the area routed it to.
        return when (slug) {
            "atualidades" -> R.drawable.ic_icon_sub_news
            "interdisciplinar" -> R.drawable.ic_icon_sub_news
            "enem" -> R.drawable.ic_icon_sub_enem

            "introducao-a-biologia" -> R.drawable.ic_icon_bio_intro
            "saude" -> R.drawable.ic_icon_bio_health
            "ecologia" -> R.drawable.ic_icon_bio_ecology
            "diversas" -> R.drawable.ic_diversas
            "citologia" -> R.drawable.ic_icon_bio_cytology
            "biotecnologia" -> R.drawable.ic_icon_bio_biotechnology
            "bioquimica-biologia" -> R.drawable.ic_icon_bio_biochemistry
            "bioenergetica" -> R.drawable.ic_icon_bio_bioenergy
            "microbiologia" -> R.drawable.ic_icon_bio_microbiology
            "zoologia" -> R.drawable.ic_icon_bio_zoology
            "provas-resolvidas" -> R.drawable.ic_icon_sub_tests
            "histologia" -> R.drawable.ic_icon_bio_histology
            "fisiologia-humana" -> R.drawable.ic_icon_bio_physiology
            "fisiologia-animal-comparada" -> R.drawable.ic_icon_bio_animal
            "micologia" -> R.drawable.ic_icon_bio_mycology
            "reproducao" -> R.drawable.ic_icon_bio_reproduction
            "embriologia" -> R.drawable.ic_icon_bio_embryology
            "citogenetica" -> R.drawable.ic_icon_bio_cytoenergetic
            "evolucao" -> R.drawable.ic_icon_bio_evolution
            "aprofundados-de-biologia" -> R.drawable.ic_icon_sub_more
            "genetica" -> R.drawable.ic_icon_bio_genetic
            "botanica" -> R.drawable.ic_icon_bio_bothany
            "classificacao-dos-seres-vivos" -> R.drawable.ic_icon_bio_classification
            "biomas" -> R.drawable.ic_icon_bio_map
            else -> R.drawable.ic_icon_sub_default
        }

    }

    /**
     * Chemistry table. Several slugs borrow icons outside the chem_ prefix: "quimica-ambiental"
     * gives ic_icon_inter_environmental_chem and "bioquimica-quimica" gives ic_icon_bio_genetic.
     * Both "funcoes-inorganicas" and "quimica-inorganica" resolve to ic_icon_chem_inorganic.
     */
    private fun getIconFromChem(slug: String): Int {

        // Both "atualidades-quimica" and "atualidades-de-quimica" are accepted and give the news
        // icon. Anything else not listed, including the plain "interdisciplinar" that other tables
        // accept, gives ic_icon_sub_default.
        return when (slug) {
            "atualidades-quimica" -> R.drawable.ic_icon_sub_news
            "atualidades-de-quimica" -> R.drawable.ic_icon_sub_news

            "enem-qmc" -> R.drawable.ic_icon_sub_enem

            "aprofundados-de-quimica" -> R.drawable.ic_icon_sub_more

            "introducao-a-quimica" -> R.drawable.ic_icon_chem_intro
            "atomos" -> R.drawable.ic_icon_chem_atom
            "estudo-da-materia" -> R.drawable.ic_icon_chem_matter
            "moleculas-e-propriedades" -> R.drawable.ic_icon_chem_molecules
            "funcoes-inorganicas" -> R.drawable.ic_icon_chem_inorganic
            "funcoes-nitrogenadas" -> R.drawable.ic_icon_chem_nitrogen
            "funcoes-oxigenadas" -> R.drawable.ic_icon_chem_oxygen
            "cinetica-quimica" -> R.drawable.ic_icon_chem_kinetic
            "equilibrios-quimicos" -> R.drawable.ic_icon_chem_balances
            "aulas-praticas" -> R.drawable.ic_icon_chem_practical
            "propriedades-coligativas" -> R.drawable.ic_icon_chem_colligative
            "eletroquimica" -> R.drawable.ic_icon_chem_electrochemistry
            "radioatividade" -> R.drawable.ic_icon_chem_radioactivity
            "quimica-ambiental" -> R.drawable.ic_icon_inter_environmental_chem
            "bioquimica-quimica" -> R.drawable.ic_icon_bio_genetic
            "quimica-inorganica" -> R.drawable.ic_icon_chem_inorganic
            "separacao-de-misturas" -> R.drawable.ic_icon_chem_mixtures
            "reacoes-inorganicas" -> R.drawable.ic_icon_chem_reactions_inorganic
            "propriedades-dos-compostos-organicos" -> R.drawable.ic_icon_chem_compounds
            "hidrocarbonetos" -> R.drawable.ic_icon_chem_hydrocarbons
            "isomeria" -> R.drawable.ic_icon_chem_isomerism
            "outras-funcoes-organicas" -> R.drawable.ic_icon_chem_organic
            "reacoes-organicas" -> R.drawable.ic_icon_chem_organic_reactions
            "organica-biologica" -> R.drawable.ic_icon_chem_organic_biology
            "termoquimica" -> R.drawable.ic_icon_chem_thermo
            "estequiometria" -> R.drawable.ic_icon_chem_stoichiometry
            "estudo-dos-gases" -> R.drawable.ic_icon_chem_gases
            "solucoes" -> R.drawable.ic_icon_chem_solutions
            else -> R.drawable.ic_icon_sub_default
        }

    }

    /**
     * Physics table. The slug "matematica" here yields ic_icon_phy_math. That lookup is separate
     * from area_slug "matematica", which is handled by getIconFromMath.
     */
    private fun getIconFromPhy(slug: String): Int {

        // "enem-fisica" and "enem-fisica-medio" both map to ic_icon_sub_enem. "aprofundados" maps
        // to the shared ic_icon_sub_more, and "discursivas-paulistas" to ic_icon_sub_discursive.
        return when (slug) {
            "atualidades-de-fisica" -> R.drawable.ic_icon_sub_news
            "enem-fisica" -> R.drawable.ic_icon_sub_enem
            "enem-fisica-medio" -> R.drawable.ic_icon_sub_enem

            "introducao-a-fisica" -> R.drawable.ic_icon_phy_intro
            "matematica" -> R.drawable.ic_icon_phy_math
            "movimento-harmonico-simples" -> R.drawable.ic_icon_phy_harmonic
            "movimento-circular" -> R.drawable.ic_icon_phy_circular
            "cinematica" -> R.drawable.ic_icon_phy_kinematics
            "dinamica" -> R.drawable.ic_icon_phy_dynamics
            "trabalho-e-energia" -> R.drawable.ic_icon_phy_energy
            "gravitacao-universal" -> R.drawable.ic_icon_phy_gravitation
            "quantidade-de-movimento" -> R.drawable.ic_icon_phy_movement
            "estatica" -> R.drawable.ic_icon_phy_static
            "eletrostatica" -> R.drawable.ic_icon_phy_electrostatic
            "eletrodinamica" -> R.drawable.ic_icon_phy_electrodynamics
            "eletromagnetismo" -> R.drawable.ic_icon_phy_electromagnetism
            "termologia" -> R.drawable.ic_icon_phy_thermology
            "hidrostatica" -> R.drawable.ic_icon_phy_hydrostatic
            "ondulatoria" -> R.drawable.ic_icon_phy_undulatory
            "optica" -> R.drawable.ic_icon_phy_optical
            "fluidodinamica" -> R.drawable.ic_icon_phy_fluid
            "moderna" -> R.drawable.ic_icon_phy_modern
            "aprofundados" -> R.drawable.ic_icon_sub_more
            "discursivas-paulistas" -> R.drawable.ic_icon_sub_discursive
            else -> R.drawable.ic_icon_sub_default
        }

    }

    /**
     * Mathematics table. Apart from "enem-matematica", every listed slug has a math_ icon. There
     * is no news or "interdisciplinar" entry, so those slugs fall to the default.
     */
    private fun getIconFromMath(slug: String): Int {

        // Each branch is a constant, so for example "trigonometria" always gives
        // ic_icon_math_trigonometry, whatever other fields the subarea holds.
        return when (slug) {
            "enem-matematica" -> R.drawable.ic_icon_sub_enem

            "matematica-basica" -> R.drawable.ic_icon_math_basic
            "estatistica" -> R.drawable.ic_icon_math_statistic
            "numeros-complexos" -> R.drawable.ic_icon_math_complex
            "conjuntos" -> R.drawable.ic_icon_math_conjunction
            "probabilidade" -> R.drawable.ic_icon_math_probability
            "funcoes" -> R.drawable.ic_icon_math_functions
            "exponencial-e-logaritmo" -> R.drawable.ic_icon_math_logarithm
            "polinomios" -> R.drawable.ic_icon_math_polynomials
            "geometria-analitica" -> R.drawable.ic_icon_math_analytic_geometry
            "geometria-espacial" -> R.drawable.ic_icon_math_spatial_geometry
            "geometria-plana" -> R.drawable.ic_icon_math_plane_geometry
            "matrizes" -> R.drawable.ic_icon_math_matrix
            "sistemas-lineares" -> R.drawable.ic_icon_math_linear
            "modulo" -> R.drawable.ic_icon_math_module
            "analise-combinatoria" -> R.drawable.ic_icon_math_combinations
            "sequencias-e-progressoes" -> R.drawable.ic_icon_math_progression
            "trigonometria" -> R.drawable.ic_icon_math_trigonometry
            else -> R.drawable.ic_icon_sub_default
        }

    }

    /**
     * History table, with four entries. Any other history slug, including "interdisciplinar",
     * returns ic_icon_sub_default.
     */
    private fun getIconFromHistoria(slug: String): Int {

        // The ENEM entry here is keyed "historia-no-enem", following the "<area>-no-enem" form
        // that the other humanities tables also use.
        return when (slug) {
            "historia-no-enem" -> R.drawable.ic_icon_sub_enem
            "introducao-a-historia-geral" -> R.drawable.ic_icon_hist_intro
            "idade-media" -> R.drawable.ic_icon_hist_media
            "idade-antiga" -> R.drawable.ic_icon_hist_antiga
            else -> R.drawable.ic_icon_sub_default
        }

    }

    /**
     * Geography table. Like the other humanities tables it maps "interdisciplinar" to the news
     * icon, but it has no "diversas" entry, so that slug gives the default here.
     */
    private fun getIconFromGeografia(slug: String): Int {

        // For example, area_slug "geografia" with slug "fuso-horario" yields ic_icon_geo_fuso.
        return when (slug) {
            "geografia-no-enem" -> R.drawable.ic_icon_sub_enem
            "interdisciplinar" -> R.drawable.ic_icon_sub_news
            "conceitos-da-geografia" -> R.drawable.ic_icon_geo_conceitos
            "cartografia-e-geoprocessamento" -> R.drawable.ic_icon_geo_cartografia
            "terra" -> R.drawable.ic_icon_geo_planetaterra
            "fuso-horario" -> R.drawable.ic_icon_geo_fuso
            "espaco-brasileiro" -> R.drawable.ic_icon_geo_brasil
            else -> R.drawable.ic_icon_sub_default
        }

    }

    /**
     * Philosophy table. It shares the common layout of an ENEM entry, "interdisciplinar" mapped to
     * news and "diversas" mapped to ic_diversas, plus its own filo_ icons.
     */
    private fun getIconFromFilosofia(slug: String): Int {

        // Only these seven exact strings are recognised; every other slug falls through to else.
        return when (slug) {
            "filosofia-no-enem" -> R.drawable.ic_icon_sub_enem
            "interdisciplinar" -> R.drawable.ic_icon_sub_news
            "introducao-a-filosofia" -> R.drawable.ic_icon_filo_introducao
            "filosofia-antiga" -> R.drawable.ic_icon_filo_antiga
            "filosofia-medieval" -> R.drawable.ic_icon_filo_medieval
            "filosofia-moderna" -> R.drawable.ic_icon_filo_moderna
            "diversas" -> R.drawable.ic_diversas
            else -> R.drawable.ic_icon_sub_default
        }

    }

    /**
     * Sociology table, using the same ENEM, "interdisciplinar" and "diversas" pattern with two
     * socio_ icons.
     */
    private fun getIconFromSociologia(slug: String): Int {

        // A slug such as "teoria-sociologica" is recognised only when area_slug is "sociologia".
        // Under any other area it gives the default, since no other table lists it.
        return when (slug) {
            "sociologia-no-enem" -> R.drawable.ic_icon_sub_enem
            "interdisciplinar" -> R.drawable.ic_icon_sub_news
            "teoria-sociologica" -> R.drawable.ic_icon_socio_teoria
            "sociologia-do-trabalho" -> R.drawable.ic_icon_socio_trabalho
            "diversas" -> R.drawable.ic_diversas
            else -> R.drawable.ic_icon_sub_default
        }

    }

    /**
     * Portuguese-language table, following the same shared pattern with four port_ icons.
     */
    private fun getIconFromPortugues(slug: String): Int {

        // "gramatica-e-interpretacao" yields ic_icon_port_interpretacao, and unlisted slugs fall
        // back to the default.
        return when (slug) {
            "portugues-no-enem" -> R.drawable.ic_icon_sub_enem
            "interdisciplinar" -> R.drawable.ic_icon_sub_news
            "introducao-a-lingua-portuguesa" -> R.drawable.ic_icon_port_intro
            "funcoes-da-linguagem" -> R.drawable.ic_icon_port_funcoes
            "gramatica-e-interpretacao" -> R.drawable.ic_icon_port_interpretacao
            "pronomes" -> R.drawable.ic_icon_port_pronomes
            "diversas" -> R.drawable.ic_diversas
            else -> R.drawable.ic_icon_sub_default
        }

    }

    /**
     * Literature table. It has no ENEM entry, so an ENEM-style slug under "literatura" resolves to
     * the default icon.
     */
    private fun getIconFromLiteratura(slug: String): Int {

        // The three lit_ slugs each map to their own icon, while "interdisciplinar" and "diversas"
        // reuse the shared icons.
        return when (slug) {
            "interdisciplinar" -> R.drawable.ic_icon_sub_news
            "introducao-a-literatura" -> R.drawable.ic_icon_lit_intro
            "escolas-literarias" -> R.drawable.ic_icon_lit_escolas
            "modernismo" -> R.drawable.ic_icon_lit_modernismo
            "diversas" -> R.drawable.ic_diversas
            else -> R.drawable.ic_icon_sub_default
        }

    }

    /**
     * Writing table, with no ENEM entry. It maps four red_ slugs plus the shared
     * "interdisciplinar" and "diversas" entries.
     */
    private fun getIconFromRedacao(slug: String): Int {

        // For example, area_slug "redacao" with slug "dissertacao" yields ic_icon_red_disserta.
        return when (slug) {
            "interdisciplinar" -> R.drawable.ic_icon_sub_news
            "introducao-a-redacao" -> R.drawable.ic_icon_red_intro
            "dissertacao" -> R.drawable.ic_icon_red_disserta
            "argumentacao" -> R.drawable.ic_icon_red_argumenta
            "generos-textuais" -> R.drawable.ic_icon_red_gentexto
            "diversas" -> R.drawable.ic_diversas
            else -> R.drawable.ic_icon_sub_default
        }
    }

    /**
     * Table for area_slug "interdisciplinar". It does not list the bare slug "interdisciplinar",
     * so that pairing returns ic_icon_sub_default rather than the news icon.
     */
    private fun getIconFromInter(slug: String): Int {

        // News and ENEM use suffixed slugs here, "atualidades-interdisciplinares" and
        // "enem-interdisciplinar", and "radioatividade-interdisciplinar" maps to an inter_ icon
        // distinct from chemistry's ic_icon_chem_radioactivity.
        return when (slug) {
            "atualidades-interdisciplinares" -> R.drawable.ic_icon_sub_news
            "enem-interdisciplinar" -> R.drawable.ic_icon_sub_enem
            "radioatividade-interdisciplinar" -> R.drawable.ic_icon_inter_radioactivity
            "astrobiologia" -> R.drawable.ic_icon_inter_astrobiology
            else -> R.drawable.ic_icon_sub_default
        }
    }

}
